/*
 * The header and footer are plain TextViews built in the constructor. The header's top padding
 * grows with the drag to show the pull, and the footer is hidden whenever load-more is off. The
 * refreshing and loading flags block a second request until the owner calls stopRefresh or
 * stopLoadMore, so the listener must call these once its data arrives. Requests go only to the
 * IXListViewListener, and nothing starts without one.
 */
package com.rs.bsx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部（第0行）在列表顶端下拉松开后刷新，显示上次刷新时间；
 * 脚部点击或滚动到底部时加载更多。头部和脚部不是可点击的列表项，列表项的位置比数据下标大1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private final TextView header;
	private final TextView footer;
	/**
	 * 12dp in pixels; also the unit of the pull threshold, 4 × padding.
	 */
	private final int padding;
	private IXListViewListener mListener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private String loadText = "获取更多";
	/**
	 * Kept so that stopRefresh and short pulls can restore the header text.
	 */
	private String refreshTime = "";
	/**
	 * Y of the last ACTION_DOWN, the origin for measuring a pull.
	 */
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = (int) (12 * getResources().getDisplayMetrics().density);
		header = newRow(context);
		// header must already exist here; this sets its initial 下拉刷新 text.
		setRefreshTime("");
		footer = newRow(context);
		footer.setText(loadText);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable, so taps on them are not item clicks; the footer's own listener
		// handles its taps.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// The footer stays hidden until the owner enables loading.
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	private TextView newRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setLoadText(String text) {
		loadText = text;
		footer.setText(text);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		header.setText(time.length() == 0 ? "下拉刷新" : "下拉刷新  最近更新：" + time);
	}

	public void stopRefresh() {
		refreshing = false;
		setRefreshTime(refreshTime);
	}

	public void stopLoadMore() {
		loading = false;
		// Restores the current loadText, so a setLoadText made during loading takes effect.
		footer.setText(loadText);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Halved so the header moves half as far as the finger. Example at density 1 (padding 12):
		// a 100-pixel drag gives pull 50, which is over 48, so release starts a refresh.
		int pull = (int) (ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Acts only at the top of the list and while not refreshing; an upward drag (pull ≤ 0)
			// leaves the header alone.
			if (!refreshing && getFirstVisiblePosition() == 0 && pull > 0) {
				header.setPadding(padding, padding + pull, padding, padding);
				header.setText(pull > 4 * padding ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			// UP, CANCEL and any other action reset the padding. A refresh starts only if the
			// final pull passed the threshold.
			header.setPadding(padding, padding, padding, padding);
			if (!refreshing && getFirstVisiblePosition() == 0 && pull > 4 * padding
					&& mListener != null) {
				refreshing = true;
				header.setText("正在刷新……");
				mListener.onRefresh();
			} else if (!refreshing) {
				// A short pull restores the normal header text that MOVE may have switched to
				// 松开刷新.
				setRefreshTime(refreshTime);
			}
			break;
		}
		// Always passed on, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Repeated triggers are ignored until stopLoadMore clears loading.
		if (pullLoadEnable && !loading && mListener != null) {
			loading = true;
			footer.setText("加载中……");
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer. Example: 5
		// rows give count 7 and last position 6, and reaching it when scrolling stops starts
		// loading.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

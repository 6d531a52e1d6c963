/*
 * Shows brands as a paged, pull-to-refresh list, and tapping a brand opens ProBrandActivity.
 * onCreate shows a progress dialog. bodyDataByAsync then either reads the cached first page from a
 * private file named after TAG, or fetches it and writes that cache; both paths feed bodyInit.
 * bodyInit parses the JSON and installs CustomAdapter plus the click, refresh and load-more
 * listeners, which share brandList, currentPage and totalPage. Refresh refetches page one and
 * rewrites the cache, while load-more appends later pages in memory only.
 */
package com.rs.bsx.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.entity.Brand;
import com.rs.bsx.entity.BrandTypeList;
import com.rs.bsx.fragment.BottomFragment;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.net.MyXbitmap;
import com.rs.bsx.util.ExitApplication;
import com.rs.bsx.util.MyUtil;
import com.rs.bsx.widget.XListView;
import com.zs.chu.zhidai.R;

import java.util.Date;
import java.util.List;

public class BrandTypeActivity extends BaseActivity {
	private static final String TAG = "BrandTypeActivity";
	/**
	 * 1-based index of the last page appended: reset by refresh, advanced by load-more, and
	 * stepped back when that request fails.
	 */
	private int currentPage = 1;
	/**
	 * Page count taken from the response's pageSize field; load-more stops once currentPage
	 * reaches it.
	 */
	private int totalPage;
	/**
	 * Shared backing list. CustomAdapter reads this field on every call, so replacing it and
	 * calling notifyDataSetChanged is enough to show new data.
	 */
	private List<Brand> brandList;
	private BaseAdapter mAdapter;
	private XListView listView;
	/**
	 * Time of the last back press that showed the exit hint; 0 means the first press always shows
	 * it.
	 */
	private long exitTime = 0;

	// ===================================生命周期===================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_type);
		// Created before init because both the cache path and the network path dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中……");
		progressDialog.show();
		initHeader();
		init();
		initBottomMenu();
	}

	// ===================================初始化===================================
	/**
	 * 初始化头部标题
	 */
	private void initHeader() {
		this.findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		this.findViewById(R.id.body_titlei).setVisibility(View.GONE);
		TextView tv = (TextView) this.findViewById(R.id.body_titleii);
		tv.setText("品牌");
	}

	/**
	 * 初始化脚部菜单状态
	 */
	private void initBottomMenu() {
		BottomFragment bf = (BottomFragment) getFragmentManager()
				.findFragmentById(R.id.frag_bottom);
		bf.setImage(R.id.imageview_tab2, 1);
	}

	@Override
	protected void init() {
		// ===================================初始化body区域===================================
		bodyDataByAsync();
	}

	/**
	 * 数据获取与显示
	 */
	protected void bodyDataByAsync() {
		// When MyUtil.isFileFresh accepts the cache file, no request is sent and the dialog closes
		// at once.
		if (MyUtil.isFileFresh(this.getFileStreamPath(TAG), 1)) {
			progressDialog.dismiss();
			bodyInit(readFile(TAG));
		} else {
			MyAsyncHttp.get("http://appsite.example/1307zhidai/index.php?s=/java/javaBrand",null, new AsyncHttpResponseHandler() {
				public void onFailure(Throwable throwable, String string) {
					Log.i(TAG, "onFailure");
					progressDialog.dismiss();
					show("获取失败，网络不给力");
				}

				public void onSuccess(String responseBody) {
					Log.i(TAG, responseBody);
					progressDialog.dismiss();
					bodyInit(responseBody);
					// The cache is written after bodyInit so a later start can skip the request.
					writeFile(TAG, responseBody);
				}
			});
		}
	}

	/**
	 * 数据初始化
	 * 
	 * @param responseBody 服务器返回的json数据
	 */
	protected void bodyInit(String responseBody) {
		BrandTypeList btl = MyGson.getInstance().fromJson(responseBody,BrandTypeList.class);
		totalPage = btl.getPageSize();
		brandList = btl.getBrandList();
		listView = (XListView) findViewById(R.id.pro_type_list);
		listView.setPullLoadEnable(true);
		mAdapter = new CustomAdapter();
		listView.setAdapter(mAdapter);
		// A null list leaves the adapter at zero rows and disables load-more, but pull-to-refresh
		// remains available to retry.
		if (brandList == null) {
			show(R.string.listview_null);
			listView.setPullLoadEnable(false);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部，位置需减一
				Intent intent = new Intent(BrandTypeActivity.this,
						ProBrandActivity.class);
				intent.putExtra("brandid", brandList.get(position - 1).getBrandid());
				intent.putExtra("brandname", brandList.get(position - 1)
						.getBrandname());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always requests page one without a p parameter and overwrites the cache
				// file with the result.
				MyAsyncHttp
						.get("http://appsite.example/1307zhidai/index.php?s=/java/javaBrand",null,
								new AsyncHttpResponseHandler() {
									public void onFailure(Throwable throwable,
											String string) {
										Log.i(TAG, "onFailure");
										listView.stopRefresh();
										listView.stopLoadMore();
										show("获取失败，网络不给力");
									}

									public void onSuccess(String responseBody) {
										// The field is replaced below anyway; a null list in the
										// new response simply leaves getCount at 0.
										if (brandList != null) {
											brandList.clear();
										} else {
											show(R.string.listview_null);
										}
										BrandTypeList btl = MyGson.getInstance().fromJson(responseBody,BrandTypeList.class);
										brandList = btl.getBrandList();
										mAdapter.notifyDataSetChanged();
										listView.stopRefresh();
										listView.stopLoadMore();
										listView.setRefreshTime(MyUtil
												.get_Hm_Time(new Date()));
										// The page counter returns to 1, so the next load-more
										// asks for page 2.
										currentPage = 1;
										listView.setLoadText("获取更多");
										writeFile(TAG, responseBody);
									}
								});
			}

			@Override
			public void onLoadMore() {
				// Example: with totalPage 3 and currentPage 1, two load-mores request p=2 and p=3,
				// and a third only stops the footer and shows the end text.
				if (currentPage < totalPage) {
					currentPage++;
					RequestParams params = new RequestParams();
					params.put("p", String.valueOf(currentPage));
					MyAsyncHttp.get("http://appsite.example/1307zhidai/index.php?s=/java/javaBrand",params, new AsyncHttpResponseHandler() {
						public void onFailure(Throwable throwable,
								String string) {
							Log.i(TAG, "onFailure");
							// Undoes the increment so the same page is requested on the next
							// attempt.
							currentPage--;
							listView.stopRefresh();
							listView.stopLoadMore();
							show("获取失败，网络不给力");
						}

						public void onSuccess(String responseBody) {
							BrandTypeList btl = MyGson.getInstance().fromJson(
									responseBody, BrandTypeList.class);
							// Pages are appended only when both lists exist; a null page still
							// ends the loading state.
							if (brandList != null && btl.getBrandList() != null) {
								brandList.addAll(btl.getBrandList());
							}
							mAdapter.notifyDataSetChanged();
							listView.stopRefresh();
							listView.stopLoadMore();
						}
					});
				} else {
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setLoadText("精彩待续");
				}
			}
		});

	}

	// ===================================返回事件===================================
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press, or one more than 2000 ms after the last, only shows the hint and
			// restarts the window; a second press within 2000 ms exits through ExitApplication.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				this.show("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().AppExit(this);
			}
			// Back is consumed in both branches, so the default handler never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ===================================自定义适配器===================================
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return brandList != null ? brandList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Item and id are not used; the click listener indexes brandList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder = null;
				// A recycled view without a ViewHolder tag is inflated anew instead of reused.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.brand_item, null);
					holder = new ViewHolder();
					holder.brand_poster = (ImageView) convertView
							.findViewById(R.id.brand_item_poster);
					holder.brand_title = (TextView) convertView
							.findViewById(R.id.brand_item_title);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 设置图片的布局
				int width = get_widthPixels()
						- MyUtil.dip2px(getApplicationContext(), 10f);
				// The poster fills the screen width minus 10dp at a 2.5:1 ratio; for example, a
				// width of 1070 px gives a height of 428 px.
				int height = (int) (width / 2.5);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						height);
				holder.brand_poster.setLayoutParams(params);
				// Images load through the shared BitmapUtils, which caches them and shows the
				// launcher icon on failure.
				BitmapUtils bitmapUtils = MyXbitmap.getInstance(BrandTypeActivity.this);
				bitmapUtils.display(holder.brand_poster,
						"http://appsite.example/1307zhidai/public/pictrues/"
								+ brandList.get(position).getBrandlogo());
				holder.brand_title.setText(brandList.get(position).getBrandname());
			} catch (Exception e) {
				// Any error while binding a row is logged and reported through show, and the row
				// view is still returned.
				Log.i(TAG, e.getMessage());
				show("发生未知错误");
			}
			return convertView;
		}

	}

	/**
	 * Keeps the poster and title views of one row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView brand_poster;
		TextView brand_title;
	}
}

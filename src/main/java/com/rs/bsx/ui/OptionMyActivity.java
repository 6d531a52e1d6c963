/*
 * Builds the "我的" screen. Its title bar opens OptionActivity, one row shows a fixed no-messages
 * toast and another opens SelectedListActivity. Badges on those two rows are set once in init, and
 * the bottom menu marks the fifth tab. As in OptionActivity, back must be pressed twice within two
 * seconds to exit.
 */
package com.rs.bsx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.rs.bsx.fragment.BottomFragment;
import com.rs.bsx.manager.AyiManager;
import com.rs.bsx.util.ExitApplication;
import com.zs.chu.zhidai.R;

public class OptionMyActivity extends BaseActivity {
	private ImageView option_vip_ic;// vip图标
	private TextView my_msg_list;// 消息中心
	private TextView ayi_selected_list;// 阿姨信息
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initHeader and init look up views.
		this.setContentView(R.layout.option_my);
		initHeader();
		init();
		/* 初始化底部菜单 */
		initBottomMenu();
	}

	/**
	 * 头部标题
	 */
	private void initHeader() {
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setVisibility(View.GONE);

		TextView tv = (TextView) findViewById(R.id.body_titleii);
		tv.setText("我的");

		TextView right = (TextView) findViewById(R.id.body_titleiv);
		right.setVisibility(View.VISIBLE);
		right.setText("设置");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionMyActivity.this,
						OptionActivity.class);
				startActivity(intent);
				// Called right after startActivity so the new screen slides in from the left.
				OptionMyActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void init() {
		option_vip_ic = (ImageView) findViewById(R.id.option_vip_ic);
		my_msg_list = (TextView) findViewById(R.id.my_msg_list);
		ayi_selected_list = (TextView) findViewById(R.id.ayi_selected_list);
		option_vip_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		my_msg_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always shows the same toast; no message source is consulted.
				show("抱歉，您暂时没有消息");
			}
		});
		ayi_selected_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionMyActivity.this,
						SelectedListActivity.class);
				startActivity(intent);
				OptionMyActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Badges are built only here, so their counts reflect the moment init ran.
		initBadge();
	}

	private void initBadge() {
		// The right badge count is the size of the list held by AyiManager.
		int right_count = AyiManager.getInstance(OptionMyActivity.this).getList().size();
		BadgeView right_badge = new BadgeView(OptionMyActivity.this,findViewById(R.id.ayi_selected_list));
		right_badge.setText(String.valueOf(right_count));
		right_badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		right_badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		// Shown even when the count is 0, unlike the cart badge in OptionActivity, which hides at
		// zero.
		right_badge.show();
		
		// The message badge always reads 0.
		int left_count=0;
		BadgeView left_badge = new BadgeView(OptionMyActivity.this,findViewById(R.id.my_msg_list));
		left_badge.setText(String.valueOf(left_count));
		left_badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		left_badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		left_badge.show();
	}

	/**
	 * 初始化底部菜单
	 */
	private void initBottomMenu() {
		BottomFragment bf = (BottomFragment) getFragmentManager()
				.findFragmentById(R.id.frag_bottom);
		// Needs the bottom fragment in R.layout.option_my; without it the cast result is null and
		// this call throws.
		bf.setImage(R.id.imageview_tab5, 4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Same two-second window as OptionActivity: a second press within 2000 ms exits, and a
			// later one shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				show("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().AppExit(this);
			}
			// Consuming the back press keeps the first press from closing the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

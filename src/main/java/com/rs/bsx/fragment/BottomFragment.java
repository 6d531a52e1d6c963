/*
 * Bottom tab bar shared by the top-level screens. onCreateView inflates the bar and sends clicks
 * on its four tabs to onClick. setImage takes the view id and 1-based position of the host's own
 * tab. It highlights that tab and records it so that tapping it again starts nothing. setImage
 * reads mView, so it must come after onCreateView.
 */
package com.rs.bsx.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.bsx.ui.BrandTypeActivity;
import com.rs.bsx.ui.OptionMyActivity;
import com.rs.bsx.ui.ProMenuActivity;
import com.rs.bsx.ui.YuyueOrderActivity;
import com.zs.chu.zhidai.R;

/**
 * 底部菜单：品牌、类别、预约、我的。点击打开对应页面，setImage标出当前页
 */
public class BottomFragment extends Fragment implements View.OnClickListener {
	/**
	 * Parallel to TAB_SCREENS: tab i opens screen i.
	 */
	private static final int[] TAB_IDS = { R.id.imageview_tab2, R.id.imageview_tab3,
			R.id.imageview_tab4, R.id.imageview_tab5 };
	private static final Class<?>[] TAB_SCREENS = { BrandTypeActivity.class,
			ProMenuActivity.class, YuyueOrderActivity.class, OptionMyActivity.class };
	private View mView;
	private int currentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bottom, container, false);
		for (int id : TAB_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		return mView;
	}

	/**
	 * 标出当前页，index为该页在菜单中的序号（从1开始）
	 */
	public void setImage(int id, int index) {
		// 1-based, so onClick compares it with i + 1.
		currentIndex = index;
		for (int tabId : TAB_IDS) {
			// Only the tab whose id equals id is selected; an id outside TAB_IDS clears all four.
			mView.findViewById(tabId).setSelected(tabId == id);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Example: the brand screen passes index 1, so a tap on imageview_tab2 (i = 0) starts
			// nothing, and a tap on imageview_tab3 (i = 1) opens ProMenuActivity.
			if (TAB_IDS[i] == v.getId() && i + 1 != currentIndex) {
				startActivity(new Intent(getActivity(), TAB_SCREENS[i]));
			}
		}
	}
}

/*
 * One level of the category tree. It lists the categories whose parent is the pid extra, under the
 * title from the name extra. A tap opens either another level of this screen or ProTypeiActivity,
 * depending on whether the tapped category has children. The extras keys follow the target: pid
 * and name for a deeper level, protypeid and protypename for products.
 */
package com.rs.bsx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rs.bsx.entity.pMenu;
import com.rs.bsx.manager.pMenuManager;
import com.zs.chu.zhidai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子类别：上级为"pid"的类别。有子类别的打开下一级，没有的打开其产品列表
 */
public class ProMenuSubActivity extends BaseActivity {
	private List<pMenu> menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		final pMenuManager pManager = pMenuManager.getInstance(this);
		// A missing pid defaults to 0, the top level.
		menuList = pManager.get_pMenu_by(getIntent().getIntExtra("pid", 0));
		List<String> names = new ArrayList<String>();
		for (pMenu menu : menuList) {
			names.add(menu.getProtypename());
		}
		initList(getIntent().getStringExtra("name"), names).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes menuList directly, because names was built from it in
						// the same order.
						pMenu menu = menuList.get(position);
						// Example: tapping a category with protypeid 5 opens a deeper level with
						// pid 5 if any saved category has pid 5; otherwise it opens that
						// category's product list.
						boolean hasSub = pManager.get_pMenu_by(menu.getProtypeid()).size() > 0;
						Intent intent = new Intent(ProMenuSubActivity.this,
								hasSub ? ProMenuSubActivity.class : ProTypeiActivity.class);
						intent.putExtra(hasSub ? "pid" : "protypeid", menu.getProtypeid());
						intent.putExtra(hasSub ? "name" : "protypename", menu.getProtypename());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
	}
}

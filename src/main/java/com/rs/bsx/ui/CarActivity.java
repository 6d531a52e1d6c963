/*
 * Lists the titles of the cart products and removes a product when its row is tapped. Rows are
 * built in cart order, so a row position is also the cart index.
 */
package com.rs.bsx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.bsx.entity.Product;
import com.rs.bsx.manager.ProCarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：点击一项将其移出
 */
public class CarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		final List<String> titles = new ArrayList<String>();
		for (Product product : ProCarManager.getInstance(this).getList()) {
			titles.add(product.getTitle());
		}
		final ListView list = initList("购物车", titles);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The stored cart and titles both drop the same index, which keeps them aligned.
				// Skipping either step would shift later taps onto the wrong product.
				ProCarManager.getInstance(CarActivity.this).remove(position);
				titles.remove(position);
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
				show("已移出购物车");
			}
		});
	}
}

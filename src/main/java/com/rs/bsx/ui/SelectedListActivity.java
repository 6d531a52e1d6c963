/*
 * Shows the names from the saved ayiData list as a plain list with no click handling.
 */
package com.rs.bsx.ui;

import android.os.Bundle;

import com.rs.bsx.entity.Ayi;
import com.rs.bsx.manager.AyiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选的阿姨
 */
public class SelectedListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		List<String> names = new ArrayList<String>();
		// A new manager on each open, so the list reflects what is saved when the screen opens.
		for (Ayi ayi : AyiManager.getInstance(this).getList()) {
			names.add(ayi.getName());
		}
		initList("已选阿姨", names);
	}
}

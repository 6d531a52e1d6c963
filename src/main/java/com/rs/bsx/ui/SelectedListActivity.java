package com.rs.bsx.ui;

public class SelectedListActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

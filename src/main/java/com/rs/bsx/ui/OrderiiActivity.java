package com.rs.bsx.ui;

public class OrderiiActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

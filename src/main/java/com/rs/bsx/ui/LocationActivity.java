package com.rs.bsx.ui;

public class LocationActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

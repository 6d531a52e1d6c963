package com.rs.bsx.ui;

public class CarActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

package com.rs.bsx.ui;

public class GuestActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

package com.rs.bsx.ui;

public class SMSLogActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

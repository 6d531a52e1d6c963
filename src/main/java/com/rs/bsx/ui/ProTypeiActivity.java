package com.rs.bsx.ui;

public class ProTypeiActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

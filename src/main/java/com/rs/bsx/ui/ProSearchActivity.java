package com.rs.bsx.ui;

public class ProSearchActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

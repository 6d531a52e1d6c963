package com.rs.bsx.ui;

public class ProMenuSubActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

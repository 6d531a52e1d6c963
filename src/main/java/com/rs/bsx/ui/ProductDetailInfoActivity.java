package com.rs.bsx.ui;

public class ProductDetailInfoActivity extends BaseActivity {

	@Override
	protected void init() {
	}
}

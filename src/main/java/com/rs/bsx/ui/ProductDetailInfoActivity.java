/*
 * Product detail screen. The cover loads right away from the cover extra, while the title,
 * description and price come from a GET by the id extra. The add-to-cart button gets its listener
 * only after that reply, so tapping it earlier does nothing, and the cart stores the product
 * parsed from this reply.
 */
package com.rs.bsx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.bsx.entity.Product;
import com.rs.bsx.manager.ProCarManager;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.net.MyXbitmap;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

/**
 * 产品详情：封面由列表传入，标题、简介和价格从后台获取，可加入购物车
 */
public class ProductDetailInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		initBackHeader("产品详情");
		init();
	}

	@Override
	protected void init() {
		MyXbitmap.getInstance(this).display(findViewById(R.id.pro_item_cover),
				Constant.BASE + getIntent().getStringExtra("cover"));
		// A missing id defaults to 0.
		MyAsyncHttp.get(Constant.P_DETAIL_INFO + getIntent().getIntExtra("id", 0), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						show("获取失败，网络不给力");
					}

					@Override
					public void onSuccess(String response) {
						// final so that the click listener can capture this parsed product.
						final Product product = MyGson.getInstance().fromJson(response, Product.class);
						((TextView) findViewById(R.id.pro_item_title)).setText(product.getTitle());
						((TextView) findViewById(R.id.pro_item_desc)).setText(product.getDescription());
						((TextView) findViewById(R.id.pro_item_price)).setText(product.getPrice() == 0 ? "面议"
								: product.getPrice() + "");
						findViewById(R.id.add_car).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ProCarManager.getInstance(ProductDetailInfoActivity.this).add(product);
								show("已加入购物车");
							}
						});
					}
				});
	}
}

/*
 * Keyword search that reuses the product list of ProBrandActivity. Its init replaces the parent's
 * init: it closes the progress dialog, shows the search bar and fetches only when the button is
 * pressed. Each search resets url, the page counter and both request parameter sets, then hands
 * the reply to bodyInit.
 */
package com.rs.bsx.ui;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

/**
 * 产品搜索：按关键字查询的产品列表，显示与品牌的产品列表相同（不缓存）
 */
public class ProSearchActivity extends ProBrandActivity {

	@Override
	protected void init() {
		progressDialog.dismiss();
		initBackHeader("搜索");
		findViewById(R.id.pro_search).setVisibility(View.VISIBLE);
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = ((EditText) findViewById(R.id.search_keywords)).getText()
						.toString().trim();
				// The input is trimmed, so text of only spaces counts as empty.
				if (keywords.length() == 0) {
					show("请输入关键字");
					return;
				}
				// Uri.encode percent-escapes the keywords, so spaces and Chinese characters fit in
				// the URL path; a space becomes %20.
				url = Constant.PRO_S + Uri.encode(keywords);
				// Reset before the request, so a new keyword starts again at page 1.
				currentPage = 1;
				refreshRP = new RequestParams();
				loadRP = new RequestParams();
				progressDialog.show();
				MyAsyncHttp.get(url, null, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						progressDialog.dismiss();
						show("获取失败，网络不给力");
					}

					@Override
					public void onSuccess(String response) {
						progressDialog.dismiss();
						bodyInit(response);
					}
				});
			}
		});
	}
}

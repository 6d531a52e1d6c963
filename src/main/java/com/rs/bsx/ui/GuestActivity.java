/*
 * Fetches a guest name from the server, saves it as the member name and shows it. The reply is
 * parsed as a JsonTip whose message holds the name.
 */
package com.rs.bsx.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.bsx.entity.JsonTip;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

/**
 * 游客：从后台取得游客名，记为会员名
 */
public class GuestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		initBackHeader("游客");
		init();
	}

	@Override
	protected void init() {
		MyAsyncHttp.get(Constant.M_GUEST, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				show("获取失败，网络不给力");
			}

			@Override
			public void onSuccess(String response) {
				String name = MyGson.getInstance().fromJson(response, JsonTip.class).getMessage();
				// Saving it makes isMember true from now on, so OrderiiActivity no longer sends
				// this user to login.
				setMemberName(name);
				((TextView) findViewById(R.id.text)).setText("您的游客身份：" + name);
			}
		});
	}
}

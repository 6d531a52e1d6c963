/*
 * Login form. Both fields must be non-empty before anything is posted. Any status other than 1
 * shows the server's message and keeps the form open for another try.
 */
package com.rs.bsx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.entity.JsonTip;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

/**
 * 会员登录：手机号和昵称提交后台，成功后记下会员名，以结果码20和"mName"返回
 */
public class SMSLogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_log);
		initBackHeader("登录");
		init();
	}

	@Override
	protected void init() {
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = ((EditText) findViewById(R.id.phone)).getText().toString().trim();
				// final so the callback stores the exact nickname that was sent, even if the field
				// is edited meanwhile.
				final String nickname = ((EditText) findViewById(R.id.nickname)).getText().toString().trim();
				// Values are trimmed, so fields of only spaces are rejected before any request.
				if (phone.length() == 0 || nickname.length() == 0) {
					show("手机号和昵称不能为空");
					return;
				}
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				params.put("nickname", nickname);
				MyAsyncHttp.post(Constant.M_LOGIN, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						// The form keeps its input, so the user can tap login again.
						show("网络不给力");
					}

					@Override
					public void onSuccess(String response) {
						JsonTip tip = MyGson.getInstance().fromJson(response, JsonTip.class);
						if (tip.getStatus() == 1) {
							// Stored before finish, so the caller and later screens already see
							// isMember true.
							setMemberName(nickname);
							setResult(20, new Intent().putExtra("mName", nickname));
							finish();
						} else {
							show(tip.getMessage());
						}
					}
				});
			}
		});
	}
}

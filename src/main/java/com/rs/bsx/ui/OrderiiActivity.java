/*
 * Lists the member's bookings. Non-members are sent to SMSLogActivity, and this screen finishes so
 * that leaving login does not return to it. Members get an empty list at once, and then a GET with
 * their nickname fills it.
 */
package com.rs.bsx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单：会员的预约记录；不是会员先去登录
 */
public class OrderiiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		if (!isMember()) {
			startActivity(new Intent(this, SMSLogActivity.class));
			finish();
			return;
		}
		// rows is handed to the adapter, so filling it later in onSuccess and then notifying
		// updates the screen.
		final List<String> rows = new ArrayList<String>();
		final ListView list = initList("订单", rows);
		RequestParams params = new RequestParams();
		params.put("nickname", getMemberName());
		MyAsyncHttp.get(Constant.CENTER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				show("获取失败，网络不给力");
			}

			@Override
			public void onSuccess(String response) {
				// The reply is a JSON array of string maps. Each row joins stype, sname and
				// saddress with two spaces, e.g. "A", "B", "C" gives "A  B  C", and a missing key
				// prints as null.
				List<Map<String, String>> orders = MyGson.getInstance().fromJson(response,
						new TypeToken<List<Map<String, String>>>() {
						}.getType());
				for (Map<String, String> order : orders) {
					rows.add(order.get("stype") + "  " + order.get("sname") + "  " + order.get("saddress"));
				}
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
				// An empty reply leaves the list blank and shows the empty-list toast.
				if (rows.isEmpty()) {
					show(R.string.listview_null);
				}
			}
		});
	}
}

/*
 * Reads the saved ayiData JSON array into a list of Ayi. getInstance builds a new object each
 * time, and getList rereads preferences on every call, so it reflects the string saved at that
 * moment.
 */
package com.rs.bsx.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rs.bsx.entity.Ayi;
import com.rs.bsx.net.MyGson;

import java.util.List;

/**
 * 已选的阿姨：列表以json保存在"mydatabase"的"ayiData"中
 */
public class AyiManager {
	private Context mContext;

	private AyiManager(Context context) {
		mContext = context;
	}

	public static AyiManager getInstance(Context context) {
		return new AyiManager(context);
	}

	public List<Ayi> getList() {
		// A missing key yields "[]", so the result is an empty list, not null.
		String ayiData = mContext.getSharedPreferences("mydatabase", Context.MODE_PRIVATE)
				.getString("ayiData", "[]");
		return MyGson.getInstance().fromJson(ayiData, new TypeToken<List<Ayi>>() {
		}.getType());
	}
}

/*
 * Parses the configData string that the launcher stores into an AppConfig. getInstance makes a
 * fresh object, and getConfig rereads preferences on every call.
 */
package com.rs.bsx.manager;

import android.content.Context;

import com.rs.bsx.entity.AppConfig;
import com.rs.bsx.net.MyGson;

/**
 * 启动时保存在"configData"中的应用配置
 */
public class ConfigInfoManager {
	private Context mContext;

	private ConfigInfoManager(Context context) {
		mContext = context;
	}

	public static ConfigInfoManager getInstance(Context context) {
		return new ConfigInfoManager(context);
	}

	/**
	 * 没有保存配置时返回null
	 */
	public AppConfig getConfig() {
		String configData = mContext.getSharedPreferences("mydatabase", Context.MODE_PRIVATE)
				.getString("configData", null);
		// Gson returns null for a null input string; this is where the null result for a missing
		// key comes from.
		return MyGson.getInstance().fromJson(configData, AppConfig.class);
	}
}

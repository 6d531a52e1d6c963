/*
 * Startup screen. It downloads the app config and stores the raw reply under configData for
 * ConfigInfoManager. It then runs an update check and opens the brand screen once the check
 * reports done. On failure it only shows a toast and stays on the loading text.
 */
package com.rs.bsx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.bsx.manager.UpdateManager;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

/**
 * 启动页：获取应用配置保存到"configData"，检查更新后进入品牌页
 */
public class LauncheriiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		initBackHeader(getString(R.string.app_name));
		((TextView) findViewById(R.id.text)).setText("加载中……");
		init();
	}

	@Override
	protected void init() {
		MyAsyncHttp.get(Constant.CONFIG, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				show("获取失败，网络不给力");
			}

			@Override
			public void onSuccess(String response) {
				// Saved as the unparsed reply string; parsing happens later in ConfigInfoManager.
				preferences.edit().putString("configData", response).commit();
				UpdateManager um = new UpdateManager(LauncheriiActivity.this);
				um.setUpdateManagerListener(new UpdateManager.UpdateManagerListener() {
					@Override
					public void checked() {
						startActivity(new Intent(LauncheriiActivity.this, BrandTypeActivity.class));
						// Finishing the launcher keeps back on the brand screen from returning
						// here.
						finish();
					}
				});
				um.checkUpdate();
			}
		});
	}
}

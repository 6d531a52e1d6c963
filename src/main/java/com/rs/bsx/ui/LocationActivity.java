/*
 * Shows the last position the device already knows, trying GPS first and then the network
 * provider. It never asks for a new fix, so a device with no stored fix shows the fallback text.
 */
package com.rs.bsx.ui;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zs.chu.zhidai.R;

/**
 * 周边：显示设备最近一次的位置
 */
public class LocationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		initBackHeader("周边");
		init();
	}

	@Override
	protected void init() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		// Without location permission getLastKnownLocation throws SecurityException. It is caught,
		// location stays null, and the screen shows the no-location text.
		try {
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
		}
		((TextView) findViewById(R.id.text)).setText(location == null ? "暂时无法获取您的位置"
				: "您的位置：纬度" + location.getLatitude() + "，经度" + location.getLongitude());
	}
}

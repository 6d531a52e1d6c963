/*
 * Process-wide registry of live activities. BaseActivity adds each activity on create and removes
 * it on destroy, and AppExit finishes every one still listed.
 */
package com.rs.bsx.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出程序时逐一关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public synchronized static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void AppExit(Context context) {
		// Iterates over a copy, so removals made while the activities finish cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		// Cleared so that finished activities are no longer held here.
		activityList.clear();
	}
}

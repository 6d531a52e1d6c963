/*
 * Small static helpers: cache freshness by file age, HH:mm time text, and dp-to-pixel conversion.
 */
package com.rs.bsx.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtil {

	/**
	 * 缓存文件是否仍可用：文件存在且保存时间不足hours小时
	 */
	public static boolean isFileFresh(File file, float hours) {
		// Example: hours 1 allows 3,600,000 ms, so a file last changed two hours ago is stale; the
		// brand cache test relies on this.
		return file.exists()
				&& System.currentTimeMillis() - file.lastModified() < hours * 60 * 60 * 1000;
	}

	/**
	 * 时间格式 HH:mm
	 */
	public static String get_Hm_Time(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

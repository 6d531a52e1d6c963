/*
 * Lazily builds one shared xUtils BitmapUtils with five loader threads, memory and disk caching,
 * and the launcher icon as the failure image. The lock ensures it is created only once, and later
 * Context arguments are ignored.
 */
package com.rs.bsx.net;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class MyXbitmap {
	private static BitmapUtils bitmapUtils;

	private MyXbitmap() {
	}

	/**
	 * 单例的xUtils的BitmapUtils
	 */
	public synchronized static BitmapUtils getInstance(Context c) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(c);
			bitmapUtils.configThreadPoolSize(5);
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDiskCacheEnabled(true);
			bitmapUtils
					.configDefaultLoadFailedImage(c.getResources()
							.getIdentifier("ic_launcher", "drawable",
									c.getPackageName()));
		}
		return bitmapUtils;
	}
}

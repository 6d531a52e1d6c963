package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for xUtils' BitmapLoadCallBack, which no registry serves: told on the main thread when
 * BitmapUtils has loaded a bitmap for the container, or failed to (with the load-failed image).
 */
public abstract class BitmapLoadCallBack<T extends View> {
	/**
	 * xUtils' class also offers hooks such as onLoadStarted, absent here.
	 */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}

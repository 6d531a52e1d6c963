package com.lidroid.xutils.bitmap.callback;

/**
 * Stand-in for xUtils' BitmapLoadFrom, which no registry serves: where a shown bitmap came from.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}

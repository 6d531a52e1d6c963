package com.lidroid.xutils.bitmap;

/**
 * Stand-in for xUtils' BitmapDisplayConfig, which no registry serves: the display settings handed
 * to a BitmapLoadCallBack. The stand-in has none to give.
 */
public class BitmapDisplayConfig {
}

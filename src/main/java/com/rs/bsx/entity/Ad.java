/*
 * An ad entry from the app config; Gson fills imagePath from the JSON.
 */
package com.rs.bsx.entity;

/** 广告 */
public class Ad {
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}
}

/*
 * Gson-filled pair of the newest version string and its download URL.
 */
package com.rs.bsx.entity;

/** 最新版本号及下载地址 */
public class AppVersion {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}

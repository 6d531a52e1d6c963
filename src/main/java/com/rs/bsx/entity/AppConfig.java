/*
 * The app config as Gson parses it from the saved configData string: a phone number, a tip text, a
 * code and the list of ads. Each field is named after its JSON key.
 */
package com.rs.bsx.entity;

import java.util.List;

/** 应用配置 */
public class AppConfig {
	private String tel;
	private String tip2;
	private String code;
	private List<Ad> listAd;

	public String getTel() {
		return tel;
	}

	public String getTip2() {
		return tip2;
	}

	public String getCode() {
		return code;
	}

	public List<Ad> getListAd() {
		return listAd;
	}
}

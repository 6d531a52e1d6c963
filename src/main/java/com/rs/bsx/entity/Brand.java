/*
 * One brand row from the brand list JSON: its numeric id, display name and logo path.
 */
package com.rs.bsx.entity;

/** 品牌 */
public class Brand {
	private int brandid;
	private String brandname;
	private String brandlogo;

	public int getBrandid() {
		return brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public String getBrandlogo() {
		return brandlogo;
	}
}

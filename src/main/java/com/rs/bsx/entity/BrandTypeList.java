/*
 * One page of brands as Gson parses it; brandList stays null when the reply omits that key.
 */
package com.rs.bsx.entity;

import java.util.List;

/** 品牌列表的一页，pageSize为总页数 */
public class BrandTypeList {
	private int pageSize;
	private List<Brand> brandList;

	public int getPageSize() {
		return pageSize;
	}

	public List<Brand> getBrandList() {
		return brandList;
	}
}

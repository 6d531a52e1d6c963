/*
 * One page of products as Gson parses it; productList stays null when the reply omits that key.
 */
package com.rs.bsx.entity;

import java.util.List;

/** 产品列表的一页，pageSize为总页数 */
public class ProTypeList {
	private int pageSize;
	private List<Product> productList;

	public int getPageSize() {
		return pageSize;
	}

	public List<Product> getProductList() {
		return productList;
	}
}

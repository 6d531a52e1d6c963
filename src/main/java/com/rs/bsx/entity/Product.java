/*
 * A product as parsed from list and detail replies. It is also the element type of the cart JSON,
 * so whole products are written and read back. The detail screen shows a price of 0 as 面议.
 */
package com.rs.bsx.entity;

/** 产品，字段名即后台json的字段名 */
public class Product {
	private int id;
	private String title;
	private String cover;
	private String pic;
	private int style;
	private String description;
	private int price;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getPic() {
		return pic;
	}

	public int getStyle() {
		return style;
	}

	public String getDescription() {
		return description;
	}

	public int getPrice() {
		return price;
	}
}

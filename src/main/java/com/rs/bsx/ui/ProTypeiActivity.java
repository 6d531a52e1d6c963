/*
 * Reuses ProBrandActivity; an initializer swaps in the category extras keys before onCreate reads
 * them.
 */
package com.rs.bsx.ui;

/**
 * 类别的产品列表：与品牌的产品列表相同，按"protypeid"查询，标题取"protypename"
 */
public class ProTypeiActivity extends ProBrandActivity {
	{
		idKey = "protypeid";
		nameKey = "protypename";
	}
}

/*
 * Loads every saved category once, in the constructor, and filters that snapshot by parent id. A
 * caller that keeps one instance sees the data as it was when that instance was built.
 */
package com.rs.bsx.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rs.bsx.entity.pMenu;
import com.rs.bsx.net.MyGson;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品类别：读取"mydatabase"中"pro_menuData"保存的全部类别，按上级id筛选
 */
public class pMenuManager {
	private List<pMenu> menuList;

	private pMenuManager(Context context) {
		String menuData = context.getSharedPreferences("mydatabase", Context.MODE_PRIVATE)
				.getString("pro_menuData", "[]");
		menuList = MyGson.getInstance().fromJson(menuData, new TypeToken<List<pMenu>>() {
		}.getType());
	}

	/**
	 * 每次都重新读取保存的类别，刷新后取得的是新数据
	 */
	public static pMenuManager getInstance(Context context) {
		return new pMenuManager(context);
	}

	/**
	 * 上级id为pid的类别
	 */
	public List<pMenu> get_pMenu_by(int pid) {
		// Returns a new list in saved order. No match gives an empty list, which
		// ProMenuSubActivity treats as a leaf category.
		List<pMenu> list = new ArrayList<pMenu>();
		for (pMenu menu : menuList) {
			if (menu.getPid() == pid) {
				list.add(menu);
			}
		}
		return list;
	}
}

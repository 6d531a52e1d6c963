/*
 * Keeps the cart as one JSON array under carData. Every add or remove reads the whole list,
 * changes it and writes it back. There is no in-memory copy to go stale, and commit puts each
 * change on disk before the call returns.
 */
package com.rs.bsx.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.rs.bsx.entity.Product;
import com.rs.bsx.net.MyGson;

import java.util.List;

/**
 * 购物车：产品列表以json保存在"mydatabase"的"carData"中
 */
public class ProCarManager {
	private SharedPreferences preferences;

	private ProCarManager(Context context) {
		preferences = context.getSharedPreferences("mydatabase", Context.MODE_PRIVATE);
	}

	public static ProCarManager getInstance(Context context) {
		return new ProCarManager(context);
	}

	public List<Product> getList() {
		// A missing key gives "[]", an empty cart.
		return MyGson.getInstance().fromJson(preferences.getString("carData", "[]"),
				new TypeToken<List<Product>>() {
				}.getType());
	}

	public void add(Product product) {
		List<Product> list = getList();
		list.add(product);
		save(list);
	}

	/**
	 * position is the index in getList order. An index outside the list throws
	 * IndexOutOfBoundsException from List.remove before anything is saved.
	 */
	public void remove(int position) {
		List<Product> list = getList();
		list.remove(position);
		save(list);
	}

	private void save(List<Product> list) {
		preferences.edit().putString("carData", MyGson.getInstance().toJson(list)).commit();
	}
}

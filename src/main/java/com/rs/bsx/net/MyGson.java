/*
 * Gives every caller the same Gson instance for parsing and writing JSON.
 */
package com.rs.bsx.net;

import com.google.gson.Gson;

/**
 * 单例的Gson
 */
public class MyGson {
	private static final Gson gson = new Gson();

	private MyGson() {
	}

	public static Gson getInstance() {
		return gson;
	}
}

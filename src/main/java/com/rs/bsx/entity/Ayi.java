/*
 * Gson maps each object of the saved ayiData array to one Ayi, keeping only name.
 */
package com.rs.bsx.entity;

/** 已选的阿姨 */
public class Ayi {
	private String name;

	public String getName() {
		return name;
	}
}

/*
 * A category node from the saved pro_menuData list. pMenuManager groups nodes by pid, and a node
 * whose protypeid is no other node's pid is a leaf that opens a product list.
 */
package com.rs.bsx.entity;

/** 产品类别，pid为上级类别的id（顶级为0） */
public class pMenu {
	private int protypeid;
	private String protypename;
	private String protypelogo;
	private int pid;

	public int getProtypeid() {
		return protypeid;
	}

	public String getProtypename() {
		return protypename;
	}

	public String getProtypelogo() {
		return protypelogo;
	}

	public int getPid() {
		return pid;
	}
}

/*
 * Parsed reply to a submission; message carries the error text or, for guests, their name.
 */
package com.rs.bsx.entity;

/** 后台的提交结果，status为1表示成功 */
public class JsonTip {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Outer envelope of a server response, whose single data string carries the encrypted payload.
 */
package com.selrizo.hzo.bean;

/**
 * 接口返回的外层数据，data为加密后的内容
 */
public class BaseModel {

	private String data;

	public String getData() {
		return data;
	}
}

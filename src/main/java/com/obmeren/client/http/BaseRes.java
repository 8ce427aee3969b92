/*
 * Common response envelope; subclasses add data, and HttpClient overwrites code with the parsed
 * result code.
 */
package com.obmeren.client.http;

/**
 * 返回信息基类: {"code":200,"msg":...,"data":...}
 */
public class BaseRes {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
}

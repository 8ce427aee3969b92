/*
 * Base for requests that supply their own payload string and response class, with an optional
 * caller tag.
 */
package com.obmeren.client.http;

/**
 * 功能基类方法
 */
public abstract class AbstractRequest {
	private Object tag;

	public abstract String buildPayload();

	public abstract Class<? extends BaseRes> getResponseClass();
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}

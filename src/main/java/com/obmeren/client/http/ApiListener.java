/*
 * Receives ApiClient outcomes: a parsed response, a failure message, or a server error message
 * with its code.
 */
package com.obmeren.client.http;

/**
 * service回调结果信息
 *
 */
public interface ApiListener {
	void onSuccess(BaseRes res);
	void onFailure(Class<? extends BaseRes> responseClass, String errMsg);
	void onCodeError(Class<? extends BaseRes> responseClass, String errMsg, int code);

}

/*
 * Receives a raw response body with the caller's tag, or an error notice without detail.
 */
package com.obmeren.client.http;

public interface StringCallback {
	void onSuccess(String data,String tag);
	void onError();

}

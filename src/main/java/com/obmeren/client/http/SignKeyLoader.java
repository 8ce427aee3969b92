/*
 * Reads the request-signing key from a string resource into a static field on each construction,
 * where RequestSigner picks it up.
 */
package com.obmeren.client.http;

import android.content.Context;

import com.obmeren.client.R;

/**
 *  做请求签名信息
 */
public class SignKeyLoader {
	Context context;
	public static String signKey;

	public SignKeyLoader(Context context) {
		this.context = context;

		signKey = context.getString(R.string.str_url_sign_key);
	}
}

/*
 * Builds a GET URL whose parameters carry a signature. The constructor normalizes the map and
 * flattens it into the string to sign. buildPayload signs that string through RequestSigner, adds
 * the token and time parameters, and joins everything onto the URL with UrlParamsBuilder.
 */
package com.obmeren.client.http;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 带签名参数的请求
 */
public class SignedRequest extends AbstractRequest {

	private final Context context;

	private final String url;
	LinkedHashMap<String, String> params;
	String token;

	String timestamp;

	String paramsString = "";
	private final Class<? extends BaseRes> responseClass;

	public SignedRequest(Context context, LinkedHashMap<String, String> params, String url, Class<? extends BaseRes> responseClass, Object tag) {
		this.params = params;
		if(this.params == null){
			this.params = new LinkedHashMap<String, String>();
		}
		this.context = context;
		this.url = url;
		this.responseClass = responseClass;

		// Null values become empty strings, and each key and value is appended in insertion order,
		// which LinkedHashMap keeps; e.g. {a=1, b=null} gives "a1b". The caller's map is modified
		// in place.
		for(String key : this.params.keySet()){
			if(this.params.get(key) == null){
				this.params.put(key, "");
			}
			paramsString = paramsString + key + this.params.get(key);
		}
		setTag(tag);
	}

	public SignedRequest(Context context, LinkedHashMap<String, String> params, String url, Class<? extends BaseRes> responseClass) {
		this(context, params, url, responseClass, null);
	}

	@Override
	public String buildPayload() {
		// paramsString was fixed at construction, so the token and time added below are not part
		// of what is signed; repeated calls replace those two entries with fresh values.
		RequestSigner requestSigner = new RequestSigner(paramsString, context);
		// signature and timestamp are static, read through the new instance right after it sets
		// them.
		this.token = requestSigner.signature;
		this.timestamp = requestSigner.timestamp;

		params.put("token", token);
		params.put("time", timestamp);
		UrlParamsBuilder uBuilder = new UrlParamsBuilder();
		return uBuilder.build(params, url);
	}

	@Override
	public Class<? extends BaseRes> getResponseClass() {
		return responseClass;
	}
}

/*
 * Appends each map entry to a base URL as key=value, joined with '&', with only the value UTF-8
 * encoded; the base must already end in its own separator, e.g. {q="a b"} after "p?" gives
 * "p?q=a+b".
 */
package com.obmeren.client.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接get请求参数: url后接 key=value&key=value (value经UTF-8编码)
 */
public class UrlParamsBuilder {

	public String build(Map<String, String> params, String url) {
		StringBuilder builder = new StringBuilder(url);
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				builder.append('&');
			}
			first = false;
			try {
				builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return builder.toString();
	}
}

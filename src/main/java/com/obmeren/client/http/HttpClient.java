/*
 * Sends GET requests through Volley and turns each JSON reply into a callback on ApiListener.
 * sendRequest builds the URL from the request and queues a StringRequest tagged with the listener.
 * The reply body then goes to handleResponse, or the Volley error goes to notifyFailure.
 * handleResponse parses a typed response when it finds the success code; otherwise it reports the
 * server's msg and code. Every callback first passes isAlive, so a closed screen receives nothing,
 * and one shared instance holds only the application context.
 */
package com.obmeren.client.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obmeren.client.utils.AppLogger;
import com.obmeren.client.utils.JsonUtils;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley请求: 发送AbstractRequest, 结果回调给ApiListener (同ApiClient的处理)
 */
public class HttpClient {
	private static HttpClient instance;
	private Context context;

	private HttpClient(Context context) {
		// The application context is kept so the shared instance never holds on to an Activity;
		// only the first caller's context is ever used.
		this.context = context.getApplicationContext();
	}

	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient(context);
		}
		return instance;
	}

	/**
	 * GET of request.buildPayload(); the listener is the request's Volley tag, so
	 * VolleyManager.cancelRequest(listener) cancels it.
	 */
	public void sendRequest(final ApiListener listener, AbstractRequest request) {
		final Class<? extends BaseRes> responseClass = request.getResponseClass();
		String url = request.buildPayload();
		AppLogger.log("vy", "get:提交URL------------------" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				handleResponse(listener, responseClass, data);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				notifyFailure(listener, responseClass, ErrorMessages.getErrorMessage(error, context));
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// JSON is UTF-8 unless the server names another charset
				String data = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
				return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		VolleyManager.addRequest(stringRequest, listener);
	}

	private void handleResponse(ApiListener listener, Class<? extends BaseRes> responseClass, String data) {
		AppLogger.log("vy", "json返回信息:" + data);
		// An empty body ends here without any callback, so the listener is never told.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		int result = 0;
		try {
			result = ResultCodeParser.parseResultCode(data);
			if (result == ResultCodeParser.SUCCESS) {
				BaseRes res = JsonUtils.fromJson(data, responseClass);
				// code is set from the parsed value, so it holds the result code however the typed
				// parse filled it.
				res.setCode(result);
				if (isAlive(listener)) {
					listener.onSuccess(res);
				}
			} else {
				JSONObject jsonObject = new JSONObject(data);
				String msg = jsonObject.getString("msg");
				int code = jsonObject.getInt("code");
				AppLogger.log("vy", "json返回错误信息 " + msg + "code=" + code + "data==" + data);
				if (isAlive(listener)) {
					// On an error code the listener first gets onCodeError with the server's code,
					// then onFailure with the same msg.
					listener.onCodeError(responseClass, msg, code);
					listener.onFailure(responseClass, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (isAlive(listener)) {
				// Malformed JSON reports the raw body as the message. result is 0 if parsing
				// stopped before parseResultCode returned; otherwise it is the code that was read.
				listener.onCodeError(responseClass, data, result);
				listener.onFailure(responseClass, data);
			}
		}
	}

	private void notifyFailure(ApiListener listener, Class<? extends BaseRes> responseClass, String errMsg) {
		if (isAlive(listener)) {
			listener.onFailure(responseClass, errMsg);
		}
	}

	/**
	 * A listener that is a finishing screen gets no answer (as in ApiClient).
	 */
	private boolean isAlive(ApiListener listener) {
		if (listener == null) return false;
		if (listener instanceof Activity) {
			return !((Activity) listener).isFinishing();
		} else if (listener instanceof android.support.v4.app.Fragment) {
			Activity activity = ((android.support.v4.app.Fragment) listener).getActivity();
			return activity != null && !activity.isFinishing();
		}
		// Any other listener, such as a plain object, is always treated as alive.
		return true;
	}
}

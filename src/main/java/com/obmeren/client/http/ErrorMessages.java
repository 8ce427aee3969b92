/*
 * Turns a Volley error into a user-facing message from string resources. getErrorMessage tests the
 * error type in a fixed order: timeouts first, then server or auth errors, then network errors,
 * with a generic message for the rest. Server and auth errors go to getServerErrorMessage, which
 * prefers an "error" field from the JSON response body.
 */
package com.obmeren.client.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeren.client.R;

import java.util.Map;

/**
 * 错误信息提示
 *
 */
public class ErrorMessages {

	public static Context context;

	public static String getErrorMessage(Object o, Context ctx) {
		// Every call overwrites the shared static context with the application context.
		context = ctx.getApplicationContext();
		// Checked first, so a timeout gets the server-down text before any other test runs.
		if (o instanceof TimeoutError) {
			return ctx.getResources().getString(R.string.generic_server_down);
		} else if (isServerDown(o)) {
			return getServerErrorMessage(o, ctx);
		} else if (isNetworkError(o)) {
			return ctx.getResources().getString(R.string.no_internet);
		} else {
			return ctx.getResources().getString(R.string.generic_error);
		}
	}

	private static boolean isNetworkError(Object o) {
		return (o instanceof NetworkError || o instanceof NoConnectionError);
	}

	private static boolean isServerDown(Object o) {
		return (o instanceof ServerError || o instanceof AuthFailureError);
	}

	private static String getServerErrorMessage(Object o, Context ctx) {
		VolleyError error = (VolleyError) o;
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			// For 404, 422, 401 and 403 the body is read as a flat JSON object of strings; e.g.
			// {"error":"bad token"} returns "bad token". A body that fails to parse or lacks the
			// key falls back to the Volley message, then the server-down text.
			switch (response.statusCode) {
				case 404:
				case 422:
				case 401:
				case 403:
					try {
						String result = new String(response.data);
						Gson gson = new Gson();
						Map<String, String> m = gson.fromJson(result, new TypeToken<Map<String, String>>() {
						}.getType());
						if (m != null && m.containsKey("error")) {
							return m.get("error");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (error.getMessage() != null)
						return error.getMessage();
					else {
						return ctx.getResources().getString(R.string.generic_server_down);
					}
				// Reached only for status 1009, because the cases above always return.
				case 1009:
					return ctx.getResources().getString(R.string.generic_error);
			}
			// Any other status gets the server-down text; no response at all gets the generic
			// text.
			return ctx.getResources().getString(R.string.generic_server_down);
		} else {
			return ctx.getResources().getString(R.string.generic_error);
		}
	}
}

/*
 * Holds one app-wide Volley request queue. init must run before addRequest or cancelRequest, which
 * both use the static queue; tags let a group of requests be cancelled together.
 */
package com.obmeren.client.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 *  volley类操作封装类
 */
public class VolleyManager {
    public static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request's existing tag in place.
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    public static void cancelRequest(Object tag) {
        requestQueue.cancelAll(tag);
    }
}

/*
 * Converts between JSON text and objects through one shared Gson instance, which is safe to reuse
 * across threads.
 */
package com.obmeren.client.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}

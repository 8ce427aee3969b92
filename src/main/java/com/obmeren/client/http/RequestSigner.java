/*
 * Computes a signature and timestamp for a parameter string. The constructor appends the app
 * version and client label/value pairs from string resources, takes the current Unix-second
 * timestamp, and signs with the key SignKeyLoader reads. Results live in static fields, so each
 * new instance overwrites them and readers should take them right after construction.
 */
package com.obmeren.client.http;

import android.content.Context;

import com.obmeren.client.R;

/**
 * 请求sign 签名工具封装类
 *
 */
public class RequestSigner {
    public static String signSource;
    public static String signature;
    public static String timestamp;

    Context context = null;

    public RequestSigner(String params, Context context) {
         signSource = new StringBuffer(params)
                 .append(context.getResources().getString(R.string.app_version)).append(context.getResources().getString(R.string.app_version_value))
                 .append(context.getResources().getString(R.string.app_client)).append(context.getResources().getString(R.string.app_client_value)).toString();

        timestamp = CryptoUtils.currentTimestamp();
        this.context = context;

        SignKeyLoader signKeyLoader = new SignKeyLoader(this.context);
        signature = CryptoUtils.buildSignature(signKeyLoader.signKey, signSource, timestamp);
    }

}

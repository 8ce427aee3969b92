/*
 * Listener variant that passes a caller-supplied tag with each success or code error.
 */
package com.obmeren.client.http;

/**
 *  添加标识的操作信息
 */
public interface TaggedResultListener {
    void onSuccess(BaseRes res, Object tag);
    void onCodeError(Class<? extends BaseRes> responseClass, String errMsg, int code, Object tag);
}

/*
 * EventBus event that hands a single code string to its subscribers.
 */
package com.obmeren.client.bean;

/**
 * EventBus: 微信登录返回的code
 */
public class EB_WxLoginCode {
    public String code;

    public EB_WxLoginCode(String code) {
        this.code = code;
    }
}

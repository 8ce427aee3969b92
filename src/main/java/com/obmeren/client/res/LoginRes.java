/*
 * Login response carrying the user information as data, read through getData.
 */
package com.obmeren.client.res;

import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.http.BaseRes;

/**
 * 注册/登录, data为用户信息
 */
public class LoginRes extends BaseRes {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}

/*
 * Version-check response whose public data field holds a CheckUpdateData.
 */
package com.obmeren.client.res;

import com.obmeren.client.http.BaseRes;

/**
 * 配置信息/版本更新
 */
public class CheckUpdateRes extends BaseRes {
    public CheckUpdateData data;
}

/*
 * Order-creation response whose data field holds the payment parameters.
 */
package com.obmeren.client.res;

import com.obmeren.client.bean.WxPayInfo;
import com.obmeren.client.http.BaseRes;

/**
 * 创建订单, data为微信支付参数
 */
public class GetOrderRes extends BaseRes {
    public WxPayInfo data;
}

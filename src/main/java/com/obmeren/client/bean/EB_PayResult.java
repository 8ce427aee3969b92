package com.obmeren.client.bean;

/**
 * EventBus: 微信支付结果 (errCode, 0 为成功)
 */
public class EB_PayResult {
    /**
     * Any nonzero value is treated as a failed payment.
     */
    public int code;

    public EB_PayResult(int code) {
        this.code = code;
    }
}

/*
 * Read-only purchase record with no setters or constructor, so only reflection-based JSON parsing
 * can fill its four string fields.
 */
package com.obmeren.client.bean;

/**
 * 购买记录
 */
public class PayRecordInfo {
    private String packName;
    private String paymentNo;
    private String buyTime;
    private String money;

    public String getPackName() {
        return packName;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getMoney() {
        return money;
    }
}

/*
 * Read-only user profile with no setters or constructor, so its fields are filled only by
 * reflection-based JSON parsing. Each field name must therefore equal its JSON key, and sex stays
 * 0 when that key is missing.
 */
package com.obmeren.client.bean;

/**
 * 微信用户信息 (sns/userinfo); sex 1 男 2 女 0 未知
 */
public class WxLoginInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String city;
    private String province;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }
}

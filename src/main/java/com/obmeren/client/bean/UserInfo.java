/*
 * Holds one user's profile strings and storage and OCR counters as a plain mutable bean that
 * UserInfoDao reads from and writes to USER_INFO rows.
 */
package com.obmeren.client.bean;

public class UserInfo {
    private String avatarUrl;
    /**
     * Null until the entity is inserted, when the DAO sets it to the generated row id;
     * UserInfoDao.hasKey is true only once it is non-null.
     */
    private Long id;
    private String mobile;
    private String nickname;
    private String gender;
    private String uid;
    /**
     * The storage and OCR counters are primitives, so the no-argument constructor leaves each at 0
     * rather than null, which fits their NOT NULL columns.
     */
    private long totalStorage;
    private long surplusStorage;
    private long usedStorage;

    private int surplusOcrNum;
    private int totalOcrNum;
    private int usedOcrNum;

    /**
     * The parameter order is id, nickname, gender, avatarUrl, uid, mobile, then the counters,
     * following the USER_INFO column order that UserInfoDao.readEntity passes positionally rather
     * than the field declaration order; swapping two parameters of the same type, such as two of
     * the six strings, would silently swap stored values.
     */
    public UserInfo(Long id, String nickname, String gender, String avatarUrl, String uid, String mobile, long totalStorage, long surplusStorage, long usedStorage, int surplusOcrNum, int totalOcrNum, int usedOcrNum) {
        this.id = id;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.uid = uid;
        this.mobile = mobile;
        this.totalStorage = totalStorage;
        this.surplusStorage = surplusStorage;
        this.usedStorage = usedStorage;
        this.surplusOcrNum = surplusOcrNum;
        this.totalOcrNum = totalOcrNum;
        this.usedOcrNum = usedOcrNum;
    }

    /**
     * Leaves every reference field null and every counter 0, so an object built here counts as not
     * yet stored until an id is set.
     */
    public UserInfo() {
    }

    public long getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(long totalStorage) {
        this.totalStorage = totalStorage;
    }

    public long getSurplusStorage() {
        return surplusStorage;
    }

    public void setSurplusStorage(long surplusStorage) {
        this.surplusStorage = surplusStorage;
    }

    public long getUsedStorage() {
        return usedStorage;
    }

    public void setUsedStorage(long usedStorage) {
        this.usedStorage = usedStorage;
    }

    public int getSurplusOcrNum() {
        return surplusOcrNum;
    }

    public void setSurplusOcrNum(int surplusOcrNum) {
        this.surplusOcrNum = surplusOcrNum;
    }

    public int getTotalOcrNum() {
        return totalOcrNum;
    }

    public void setTotalOcrNum(int totalOcrNum) {
        this.totalOcrNum = totalOcrNum;
    }

    public int getUsedOcrNum() {
        return usedOcrNum;
    }

    public void setUsedOcrNum(int usedOcrNum) {
        this.usedOcrNum = usedOcrNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

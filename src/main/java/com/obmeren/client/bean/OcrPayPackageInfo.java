package com.obmeren.client.bean;

/**
 * 识别次数套餐; choose marks the selected one in the list (not part of the JSON).
 */
public class OcrPayPackageInfo {
    private String packId;
    private String packName;
    /**
     * Kept as the server's text and not parsed as a number here.
     */
    private String price;
    private String remark;
    /**
     * This is false after parsing, and only setChoose changes it.
     */
    private boolean choose;

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

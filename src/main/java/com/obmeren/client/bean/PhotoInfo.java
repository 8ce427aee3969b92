/*
 * Photo entity stored in the PHOTO_INFO table and passed between screens through Serializable.
 * Besides the image file path and file name, it keeps the text fields word and translate, a type
 * code, a selection flag, two time strings, a delete flag and a parent folder id. Every field can
 * be set through the all-field constructor or through a setter. The boxed Long id can be null
 * before the insert, while the primitive fields default to 0 or false.
 */
package com.obmeren.client.bean;

import java.io.Serializable;

/**
 * Entity for the PHOTO_INFO table. The constructor argument order follows the column order read by
 * PhotoInfoDao.readEntity. Serializable so a photo list can travel in an Intent.
 */
public class PhotoInfo implements Serializable {
    private Long id;
    private String filePath;
    private String word;
    private String translate;
    private int type;
    private String fileName;
    /**
     * choose is read through both getChoose and isChoose, which return the same field.
     */
    private boolean choose;
    private String createTime;
    private String updateTime;
    private boolean delete;
    /**
     * This is a primitive long, so a photo never has a null folder id; when unset it reads as 0.
     */
    private long parentFolderId;

    /**
     * The argument order must stay in step with the column order the DAO reads, because the values
     * are passed by position.
     */
    public PhotoInfo(Long id, String filePath, String word, String translate, int type, String fileName, boolean choose, String createTime, String updateTime, boolean delete, long parentFolderId) {
        this.id = id;
        this.filePath = filePath;
        this.word = word;
        this.translate = translate;
        this.type = type;
        this.fileName = fileName;
        this.choose = choose;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.delete = delete;
        this.parentFolderId = parentFolderId;
    }

    public PhotoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getChoose() {
        return choose;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public long getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(long parentFolderId) {
        this.parentFolderId = parentFolderId;
    }
}

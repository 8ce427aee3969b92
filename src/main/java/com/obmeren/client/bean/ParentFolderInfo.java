package com.obmeren.client.bean;

import java.io.Serializable;

/**
 * Entity for the PARENT_FOLDER_INFO table: a folder of photos of one type. Serializable so it can
 * travel in an Intent.
 */
public class ParentFolderInfo implements Serializable {
    private Long id;
    private String name;
    /**
     * AppUtils.getTypeName maps 6, 7 and 8 to names and any other value to an empty string.
     */
    private int type;
    /**
     * Stored as text and never parsed here.
     */
    private String date;

    /**
     * Argument order matches the columns that ParentFolderInfoDao.readEntity reads.
     */
    public ParentFolderInfo(Long id, String name, int type, String date) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.date = date;
    }

    public ParentFolderInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

/*
 * Static greenDAO access for folder records: save, list all folders or only those of one type, and
 * delete.
 */
package com.obmeren.client.dao;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.ParentFolderInfoDao;

import java.util.ArrayList;

public class ParentFolderRepository {

    /**
     * Inserts a new row or replaces the row with the same key, and returns the row id.
     */
    public static long saveFolder(ParentFolderInfo folderInfo) {
        return MyApplication.getDaoSession().getParentFolderInfoDao().insertOrReplace(folderInfo);
    }

    public static ArrayList<ParentFolderInfo> findByType(int type) {
        // The cast to ArrayList relies on the query returning an ArrayList; any other List type
        // would throw ClassCastException here.
        return (ArrayList<ParentFolderInfo>) MyApplication.getDaoSession().getParentFolderInfoDao().queryBuilder()
                .where(ParentFolderInfoDao.Properties.Type.eq(type))
                .build().list();
    }

    public static ArrayList<ParentFolderInfo> findAll() {
        return (ArrayList<ParentFolderInfo>) MyApplication.getDaoSession().getParentFolderInfoDao().queryBuilder()
                .build().list();
    }

    public static void deleteFolder(ParentFolderInfo folderInfo) {
        MyApplication.getDaoSession().getParentFolderInfoDao().delete(folderInfo);
    }
}

package com.obmeren.client.dao;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.ParentFolderInfoDao;

import java.util.ArrayList;

public class ParentFolderRepository {

    /**
     * insertOrReplace overwrites any row with the same key and returns that row's id.
     */
    public static long saveFolder(ParentFolderInfo folderInfo) {
        long id = MyApplication.getDaoSession().getParentFolderInfoDao().insertOrReplace(folderInfo);
        return id;
    }

    public static ArrayList<ParentFolderInfo> findByType(int type) {
        // The cast needs the query result to be an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<ParentFolderInfo> list = (ArrayList<ParentFolderInfo>) MyApplication.getDaoSession().getParentFolderInfoDao().queryBuilder()
                .where(ParentFolderInfoDao.Properties.Type.eq(type))
                .build().list();
        return list;
    }

    public static ArrayList<ParentFolderInfo> findAll() {
        // Same cast rule as findByType. An empty table gives an empty list.
        ArrayList<ParentFolderInfo> list = (ArrayList<ParentFolderInfo>) MyApplication.getDaoSession().getParentFolderInfoDao().queryBuilder()
                .build().list();
        return list;
    }

    public static void deleteFolder(ParentFolderInfo folderInfo) {
        MyApplication.getDaoSession().getParentFolderInfoDao().delete(folderInfo);
    }
}

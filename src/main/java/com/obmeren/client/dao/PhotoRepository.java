/*
 * Static greenDAO access for photos, with soft delete. moveToTrash flags a photo as deleted and
 * saves it, the folder query hides flagged photos, findDeleted lists them, and deletePhoto removes
 * the row for good.
 */
package com.obmeren.client.dao;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.bean.PhotoInfoDao;
import com.obmeren.client.utils.AppUtils;

import java.util.ArrayList;

public class PhotoRepository {

    /**
     * A photo with no id is treated as new and gets a creation time; one with an id gets an update
     * time. insertOrReplace then writes it and returns its row id.
     */
    public static long savePhoto(PhotoInfo photoInfo) {
        if (photoInfo.getId() == null) {
            photoInfo.setCreateTime(AppUtils.getCurrentTime());
        } else {
            photoInfo.setUpdateTime(AppUtils.getCurrentTime());
        }
        return MyApplication.getDaoSession().getPhotoInfoDao().insertOrReplace(photoInfo);
    }

    public static ArrayList<PhotoInfo> findByFolderId(long folderId) {
        // Both conditions must hold, so trashed photos are left out of folder listings.
        return (ArrayList<PhotoInfo>) MyApplication.getDaoSession().getPhotoInfoDao().queryBuilder()
                .where(PhotoInfoDao.Properties.ParentFolderId.eq(folderId), PhotoInfoDao.Properties.Delete.eq(false))
                .build().list();
    }

    public static ArrayList<PhotoInfo> findDeleted() {
        return (ArrayList<PhotoInfo>) MyApplication.getDaoSession().getPhotoInfoDao().queryBuilder()
                .where(PhotoInfoDao.Properties.Delete.eq(true))
                .build().list();
    }

    public static void moveToTrash(PhotoInfo photoInfo) {
        photoInfo.setDelete(true);
        // Because it goes through savePhoto, a photo that already has an id also gets its update
        // time stamped.
        savePhoto(photoInfo);
    }

    public static void deletePhoto(PhotoInfo photoInfo) {
        // Removes the row outright, unlike moveToTrash.
        MyApplication.getDaoSession().getPhotoInfoDao().delete(photoInfo);
    }
}

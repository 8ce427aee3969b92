/*
 * Static greenDAO access to the user table, which MyApplication uses to load and clear the current
 * user.
 */
package com.obmeren.client.dao;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.UserInfo;

import java.util.ArrayList;

public class UserRepository {

    /**
     * insertOrReplace overwrites any row with the same key without checking first.
     */
    public static void saveUser(UserInfo userInfo) {
        //不判断，直接覆盖！
        MyApplication.getDaoSession().getUserInfoDao().insertOrReplace(userInfo);
    }

    public static void deleteUser(long userId) {
        MyApplication.getDaoSession().getUserInfoDao().deleteByKey(userId);
    }

    /**
     * Loads every user and returns the first one, or null when the table is empty.
     */
    public static UserInfo findFirstUser() {
        UserInfo result = null;
        ArrayList<UserInfo> list = (ArrayList<UserInfo>) MyApplication.getDaoSession().getUserInfoDao().loadAll();
        if (list != null && list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

}

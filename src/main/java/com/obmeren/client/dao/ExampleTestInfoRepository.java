/*
 * Static data access for ExampleTestInfo rows through the shared greenDAO session from
 * MyApplication. Updates and deletes first check that a row with that id exists; if it does not,
 * they skip the write and show a toast instead.
 */
package com.obmeren.client.dao;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ExampleTestInfo;
import com.obmeren.client.bean.ExampleTestInfoDao;
import com.obmeren.client.utils.ToastUtils;

import java.util.List;

public class ExampleTestInfoRepository {

    /**
     * Plain insert with no existence check, unlike update and delete.
     */
    public static void insertInfo(ExampleTestInfo info) {
        MyApplication.getDaoSession().getExampleTestInfoDao().insert(info);
    }

    public static void deleteInfo(long infoId) {
        if (exists(infoId)) {
            MyApplication.getDaoSession().getExampleTestInfoDao().deleteByKey(infoId);
        }
    }

    public static void updateInfo(ExampleTestInfo info) {
        if (exists(info.getId())) {
            MyApplication.getDaoSession().getExampleTestInfoDao().update(info);
        }
    }

    public static List<ExampleTestInfo> findAll() {
        return MyApplication.getDaoSession().getExampleTestInfoDao().loadAll();
    }

    /**
     * Matches the name column exactly and returns an empty list when nothing matches.
     */
    public static List<ExampleTestInfo> findByName(String name) {
        return MyApplication.getDaoSession().getExampleTestInfoDao().queryBuilder()
                .where(ExampleTestInfoDao.Properties.Name.eq(name))
                .list();
    }


    /**
     * Queries by primary key, so unique() yields at most one row. The toast on a missing row is
     * the only feedback that update and delete give.
     */
    private static boolean exists(long id) {
        boolean result = false;

        ExampleTestInfo info = MyApplication.getDaoSession().getExampleTestInfoDao().queryBuilder()
                .where(ExampleTestInfoDao.Properties.Id.eq(id))
                .build().unique();

        if (info != null) result = true;

        if (!result) {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "需要修改的对象不存在");
        }

        return result;
    }
}

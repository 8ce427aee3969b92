/*
 * greenDAO database master for schema version 1. The constructor wraps an SQLiteDatabase and
 * registers the four DAO classes, whose configs newSession hands to each DaoSession. The static
 * helpers create and drop the tables of the same four DAOs in the same order, and DevOpenHelper
 * uses them on creation and upgrade.
 */
package com.obmeren.client.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to the database: registers every DAO and creates or drops all their tables together.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. Raising it makes DevOpenHelper.onUpgrade run on existing
     * databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, this can run on a database that already has some of the tables.
        UserInfoDao.createTable(db, ifNotExists);
        PhotoInfoDao.createTable(db, ifNotExists);
        ParentFolderInfoDao.createTable(db, ifNotExists);
        ExampleTestInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        PhotoInfoDao.dropTable(db, ifExists);
        ParentFolderInfoDao.dropTable(db, ifExists);
        ExampleTestInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(PhotoInfoDao.class);
        registerDaoClass(ParentFolderInfoDao.class);
        registerDaoClass(ExampleTestInfoDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same row twice yields the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * For development: an upgrade drops every table and creates them again, losing all data.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because the tables cannot exist yet on a fresh database, so a plain CREATE
            // TABLE is used.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true, since an older database may lack some of these tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

/*
 * greenDAO mapping between ParentFolderInfo and a four-column SQLite table of id, name, type and
 * date. bindValues writes an entity into a reused prepared statement. readEntity builds or refills
 * an entity from a cursor row that starts at a given offset, and updateKeyAfterInsert stores the
 * generated row id. Bind indexes 1 to 4 match cursor offsets 0 to 3 and Property ordinals 0 to 3,
 * so the three must change together.
 */
package com.obmeren.client.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps ParentFolderInfo to the PARENT_FOLDER_INFO table. Properties, createTable, bindValues and
 * readEntity share one column order.
 */
public class ParentFolderInfoDao extends AbstractDao<ParentFolderInfo, Long> {
    public static final String TABLENAME = "PARENT_FOLDER_INFO";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Integer.TYPE is primitive int, matching the NOT NULL TYPE column, so a folder always has
         * a type and it is 0 if never set.
         */
        public static final Property Type = new Property(2, Integer.TYPE, "type", false, "TYPE");
        public static final Property Date = new Property(3, String.class, "date", false, "DATE");
    }

    public ParentFolderInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public ParentFolderInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
        // TYPE is declared NOT NULL while NAME and DATE accept NULL, mirroring which fields are
        // objects and which one is a primitive.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PARENT_FOLDER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"DATE\" TEXT);");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database database, boolean ifExists) {
        database.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARENT_FOLDER_INFO\"");
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindValues(SQLiteStatement statement, ParentFolderInfo folderInfo) {
        // Clearing first keeps a null name or date from inheriting the value bound for the
        // previous row.
        statement.clearBindings();
        Long id = folderInfo.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = folderInfo.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
        // type is a primitive, so it is bound on every call with no null check.
        statement.bindLong(3, folderInfo.getType());
        String date = folderInfo.getDate();
        if (date != null) {
            statement.bindString(4, date);
        }
    }

    protected final void bindValues(DatabaseStatement databaseStatement, ParentFolderInfo folderInfo) {
        databaseStatement.clearBindings();
        Long id = folderInfo.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String name = folderInfo.getName();
        if (name != null) {
            databaseStatement.bindString(2, name);
        }
        databaseStatement.bindLong(3, folderInfo.getType());
        String date = folderInfo.getDate();
        if (date != null) {
            databaseStatement.bindString(4, date);
        }
    }

    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    public ParentFolderInfo readEntity(Cursor cursor, int i) {
        // Columns are read at offsets i through i + 3. TYPE uses getInt with no isNull check
        // because its column cannot hold NULL.
        return new ParentFolderInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.getInt(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
    }

    public void readEntity(Cursor cursor, ParentFolderInfo folderInfo, int i) {
        folderInfo.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        folderInfo.setName(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        folderInfo.setType(cursor.getInt(i + 2));
        folderInfo.setDate(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
    }

    /**
     * Writes the SQLite row id back into the entity and returns it as the key, so a folder
     * inserted with a null id carries its new id afterwards.
     */
    protected final Long updateKeyAfterInsert(ParentFolderInfo folderInfo, long rowId) {
        folderInfo.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    public Long getKey(ParentFolderInfo folderInfo) {
        return folderInfo != null ? folderInfo.getId() : null;
    }

    /**
     * Expects a non-null entity, unlike getKey, which returns null for a null argument.
     */
    public boolean hasKey(ParentFolderInfo folderInfo) {
        return folderInfo.getId() != null;
    }
}

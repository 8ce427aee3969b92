/*
 * greenDAO mapping between ExampleTestInfo and a two-column SQLite table. greenDAO calls
 * bindValues to write an entity into a prepared statement, readEntity and readKey to build one
 * from a cursor row, and updateKeyAfterInsert to store the new row id. Column positions are fixed
 * in every one of these: id is bind index 1 and cursor offset 0, and name is bind index 2 and
 * cursor offset 1, matching Property ordinals 0 and 1. Changing the position in one place means
 * changing it in all of them.
 */
package com.obmeren.client.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps ExampleTestInfo to the EXAMPLE_TEST_INFO table. Properties, createTable, bindValues and
 * readEntity share one column order.
 */
public class ExampleTestInfoDao extends AbstractDao<ExampleTestInfo, Long> {
    public static final String TABLENAME = "EXAMPLE_TEST_INFO";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public ExampleTestInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public ExampleTestInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Called during schema setup; with ifNotExists true the statement does nothing when the table
     * already exists.
     */
    public static void createTable(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"EXAMPLE_TEST_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT);");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database database, boolean ifExists) {
        database.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMPLE_TEST_INFO\"");
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindValues(SQLiteStatement statement, ExampleTestInfo info) {
        // The statement is reused across rows, so old bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        statement.clearBindings();
        Long id = info.getId();
        // A null id is left unbound (NULL), so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = info.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
    }

    protected final void bindValues(DatabaseStatement databaseStatement, ExampleTestInfo info) {
        databaseStatement.clearBindings();
        Long id = info.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String name = info.getName();
        if (name != null) {
            databaseStatement.bindString(2, name);
        }
    }

    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Offset i is where this entity's columns start in the cursor, so i + 0 is _id and i + 1 is
     * NAME.
     */
    public ExampleTestInfo readEntity(Cursor cursor, int i) {
        return new ExampleTestInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
    }

    public void readEntity(Cursor cursor, ExampleTestInfo info, int i) {
        info.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        info.setName(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
    }

    /**
     * Copies SQLite's row id into the entity, so hasKey returns true after the insert.
     */
    protected final Long updateKeyAfterInsert(ExampleTestInfo info, long rowId) {
        info.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    public Long getKey(ExampleTestInfo info) {
        return info != null ? info.getId() : null;
    }

    public boolean hasKey(ExampleTestInfo info) {
        return info.getId() != null;
    }
}

/*
 * Maps PhotoInfo objects to and from the PHOTO_INFO SQLite table for greenDAO's AbstractDao, which
 * makes the calls: createTable and dropTable manage the schema, the bindValues overloads turn an
 * entity into statement parameters, and readKey and readEntity rebuild values from cursor rows.
 * One column order links every piece: Properties ordinals, the CREATE statement, the 1-based bind
 * indexes and the 0-based cursor offsets. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity.
 */
package com.obmeren.client.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PhotoInfoDao extends AbstractDao<PhotoInfo, Long> {
    public static final String TABLENAME = "PHOTO_INFO";

    /**
     * Each ordinal is the column's position, so its bind index is the ordinal plus one and its
     * cursor offset is i plus the ordinal; ParentFolderId, ordinal 10, is bound at 11 and read at
     * i + 10.
     */
    public static class Properties {
        /**
         * The only primary key column; it is a nullable Long so an entity with no id lets SQLite
         * pick the row id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public static final Property Word = new Property(2, String.class, "word", false, "WORD");
        public static final Property Translate = new Property(3, String.class, "translate", false, "TRANSLATE");
        public static final Property Type = new Property(4, Integer.TYPE, "type", false, "TYPE");
        public static final Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public static final Property Choose = new Property(6, Boolean.TYPE, "choose", false, "CHOOSE");
        public static final Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        public static final Property Delete = new Property(9, Boolean.TYPE, "delete", false, "DELETE");
        public static final Property ParentFolderId = new Property(10, Long.TYPE, "parentFolderId", false, "PARENT_FOLDER_ID");
    }

    public PhotoInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public PhotoInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the text starts "CREATE TABLE IF NOT EXISTS \"PHOTO_INFO\"", so
     * running it on an existing table does nothing instead of failing. Primitive fields get NOT
     * NULL columns and object fields nullable ones; the column named DELETE works because every
     * name is double-quoted, DELETE being an SQL keyword.
     */
    public static void createTable(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PHOTO_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"FILE_PATH\" TEXT,\"WORD\" TEXT,\"TRANSLATE\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"FILE_NAME\" TEXT,\"CHOOSE\" INTEGER NOT NULL ,\"CREATE_TIME\" TEXT,\"UPDATE_TIME\" TEXT,\"DELETE\" INTEGER NOT NULL ,\"PARENT_FOLDER_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database database, boolean ifExists) {
        database.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_INFO\"");
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds one parameter per column in table order. Clearing first stops values bound for an
     * earlier entity from staying on parameters whose field is null now; an unbound parameter is
     * NULL, so a null id lets AUTOINCREMENT assign one.
     */
    protected final void bindValues(SQLiteStatement statement, PhotoInfo photoInfo) {
        statement.clearBindings();
        Long id = photoInfo.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String filePath = photoInfo.getFilePath();
        if (filePath != null) {
            statement.bindString(2, filePath);
        }
        String word = photoInfo.getWord();
        if (word != null) {
            statement.bindString(3, word);
        }
        String translate = photoInfo.getTranslate();
        if (translate != null) {
            statement.bindString(4, translate);
        }
        statement.bindLong(5, photoInfo.getType());
        String fileName = photoInfo.getFileName();
        if (fileName != null) {
            statement.bindString(6, fileName);
        }
        // CHOOSE and DELETE are INTEGER columns, so booleans go in as 1 or 0 and readEntity turns
        // any nonzero value back into true.
        statement.bindLong(7, photoInfo.getChoose() ? 1 : 0);
        String createTime = photoInfo.getCreateTime();
        if (createTime != null) {
            statement.bindString(8, createTime);
        }
        String updateTime = photoInfo.getUpdateTime();
        if (updateTime != null) {
            statement.bindString(9, updateTime);
        }
        statement.bindLong(10, photoInfo.getDelete() ? 1 : 0);
        statement.bindLong(11, photoInfo.getParentFolderId());
    }

    /**
     * Same mapping as the SQLiteStatement overload but through greenDAO's database abstraction; a
     * column change must be made in both, or rows written by one path will differ from the other.
     */
    protected final void bindValues(DatabaseStatement databaseStatement, PhotoInfo photoInfo) {
        databaseStatement.clearBindings();
        Long id = photoInfo.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String filePath = photoInfo.getFilePath();
        if (filePath != null) {
            databaseStatement.bindString(2, filePath);
        }
        String word = photoInfo.getWord();
        if (word != null) {
            databaseStatement.bindString(3, word);
        }
        String translate = photoInfo.getTranslate();
        if (translate != null) {
            databaseStatement.bindString(4, translate);
        }
        databaseStatement.bindLong(5, photoInfo.getType());
        String fileName = photoInfo.getFileName();
        if (fileName != null) {
            databaseStatement.bindString(6, fileName);
        }
        databaseStatement.bindLong(7, photoInfo.getChoose() ? 1 : 0);
        String createTime = photoInfo.getCreateTime();
        if (createTime != null) {
            databaseStatement.bindString(8, createTime);
        }
        String updateTime = photoInfo.getUpdateTime();
        if (updateTime != null) {
            databaseStatement.bindString(9, updateTime);
        }
        databaseStatement.bindLong(10, photoInfo.getDelete() ? 1 : 0);
        databaseStatement.bindLong(11, photoInfo.getParentFolderId());
    }

    /**
     * Reads only the primary key, giving null for a NULL column; i is the cursor index of the
     * first PHOTO_INFO column, nonzero when other columns come before it.
     */
    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Passes the eleven columns positionally to the PhotoInfo constructor, so argument order must
     * follow column order; nullable columns turn NULL into null while NOT NULL columns are read
     * directly, so a row with TYPE 3 and CHOOSE 1 gives type 3 and choose true.
     */
    public PhotoInfo readEntity(Cursor cursor, int i) {
        return new PhotoInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.getInt(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.getShort(i + 6) != 0, cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.getShort(i + 9) != 0, cursor.getLong(i + 10));
    }

    /**
     * Overwrites every field of an existing instance, id included, from the same offsets instead
     * of creating a new object.
     */
    public void readEntity(Cursor cursor, PhotoInfo photoInfo, int i) {
        photoInfo.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        photoInfo.setFilePath(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        photoInfo.setWord(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        photoInfo.setTranslate(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        photoInfo.setType(cursor.getInt(i + 4));
        photoInfo.setFileName(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        photoInfo.setChoose(cursor.getShort(i + 6) != 0);
        photoInfo.setCreateTime(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        photoInfo.setUpdateTime(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        photoInfo.setDelete(cursor.getShort(i + 9) != 0);
        photoInfo.setParentFolderId(cursor.getLong(i + 10));
    }

    /**
     * Copies the new row id into the entity and returns it as the key, so an entity inserted with
     * a null id and given row 42 then reports getId() 42.
     */
    protected final Long updateKeyAfterInsert(PhotoInfo photoInfo, long rowId) {
        photoInfo.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Returns null for a null entity and for one not yet given an id.
     */
    public Long getKey(PhotoInfo photoInfo) {
        return photoInfo != null ? photoInfo.getId() : null;
    }

    /**
     * Needs a non-null entity; true once an id is set, whether before insert or by
     * updateKeyAfterInsert.
     */
    public boolean hasKey(PhotoInfo photoInfo) {
        return photoInfo.getId() != null;
    }
}

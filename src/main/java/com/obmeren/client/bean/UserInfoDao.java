/*
 * Maps UserInfo objects to and from the USER_INFO SQLite table for greenDAO's AbstractDao, which
 * makes the calls: createTable and dropTable manage the schema, the bindValues overloads turn an
 * entity into statement parameters, and readKey and readEntity rebuild values from cursor rows.
 * Properties ordinals, the CREATE statement's column order, the bind indexes and the cursor
 * offsets must all agree. After an insert, updateKeyAfterInsert stores the generated row id in the
 * entity so later writes address the same row.
 */
package com.obmeren.client.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class UserInfoDao extends AbstractDao<UserInfo, Long> {
    public static final String TABLENAME = "USER_INFO";

    /**
     * Each ordinal is the column's position: bind index is the ordinal plus one and cursor offset
     * is i plus the ordinal, so UsedOcrNum, ordinal 11, is bound at 12 and read at i + 11.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public static final Property Gender = new Property(2, String.class, "gender", false, "GENDER");
        public static final Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public static final Property Uid = new Property(4, String.class, "uid", false, "UID");
        public static final Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public static final Property TotalStorage = new Property(6, Long.TYPE, "totalStorage", false, "TOTAL_STORAGE");
        public static final Property SurplusStorage = new Property(7, Long.TYPE, "surplusStorage", false, "SURPLUS_STORAGE");
        public static final Property UsedStorage = new Property(8, Long.TYPE, "usedStorage", false, "USED_STORAGE");
        public static final Property SurplusOcrNum = new Property(9, Integer.TYPE, "surplusOcrNum", false, "SURPLUS_OCR_NUM");
        public static final Property TotalOcrNum = new Property(10, Integer.TYPE, "totalOcrNum", false, "TOTAL_OCR_NUM");
        public static final Property UsedOcrNum = new Property(11, Integer.TYPE, "usedOcrNum", false, "USED_OCR_NUM");
    }

    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the text starts "CREATE TABLE IF NOT EXISTS \"USER_INFO\"", so running
     * it when the table exists does nothing; the six counters are NOT NULL to match their
     * primitive fields, while the string columns may hold NULL.
     */
    public static void createTable(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NICKNAME\" TEXT,\"GENDER\" TEXT,\"AVATAR_URL\" TEXT,\"UID\" TEXT,\"MOBILE\" TEXT,\"TOTAL_STORAGE\" INTEGER NOT NULL ,\"SURPLUS_STORAGE\" INTEGER NOT NULL ,\"USED_STORAGE\" INTEGER NOT NULL ,\"SURPLUS_OCR_NUM\" INTEGER NOT NULL ,\"TOTAL_OCR_NUM\" INTEGER NOT NULL ,\"USED_OCR_NUM\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database database, boolean ifExists) {
        database.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Clears earlier bindings first so that a null string now leaves its parameter NULL rather
     * than keeping an earlier entity's value; a null id leaves _id unbound so AUTOINCREMENT
     * chooses it.
     */
    protected final void bindValues(SQLiteStatement statement, UserInfo userInfo) {
        statement.clearBindings();
        Long id = userInfo.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String nickname = userInfo.getNickname();
        if (nickname != null) {
            statement.bindString(2, nickname);
        }
        String gender = userInfo.getGender();
        if (gender != null) {
            statement.bindString(3, gender);
        }
        String avatarUrl = userInfo.getAvatarUrl();
        if (avatarUrl != null) {
            statement.bindString(4, avatarUrl);
        }
        String uid = userInfo.getUid();
        if (uid != null) {
            statement.bindString(5, uid);
        }
        String mobile = userInfo.getMobile();
        if (mobile != null) {
            statement.bindString(6, mobile);
        }
        // Counters are bound unconditionally because primitives cannot be null; the int OCR counts
        // widen to long for bindLong and come back through getInt.
        statement.bindLong(7, userInfo.getTotalStorage());
        statement.bindLong(8, userInfo.getSurplusStorage());
        statement.bindLong(9, userInfo.getUsedStorage());
        statement.bindLong(10, userInfo.getSurplusOcrNum());
        statement.bindLong(11, userInfo.getTotalOcrNum());
        statement.bindLong(12, userInfo.getUsedOcrNum());
    }

    /**
     * Must match the SQLiteStatement overload index for index, since a row written through either
     * statement type has to land in the same columns.
     */
    protected final void bindValues(DatabaseStatement databaseStatement, UserInfo userInfo) {
        databaseStatement.clearBindings();
        Long id = userInfo.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String nickname = userInfo.getNickname();
        if (nickname != null) {
            databaseStatement.bindString(2, nickname);
        }
        String gender = userInfo.getGender();
        if (gender != null) {
            databaseStatement.bindString(3, gender);
        }
        String avatarUrl = userInfo.getAvatarUrl();
        if (avatarUrl != null) {
            databaseStatement.bindString(4, avatarUrl);
        }
        String uid = userInfo.getUid();
        if (uid != null) {
            databaseStatement.bindString(5, uid);
        }
        String mobile = userInfo.getMobile();
        if (mobile != null) {
            databaseStatement.bindString(6, mobile);
        }
        databaseStatement.bindLong(7, userInfo.getTotalStorage());
        databaseStatement.bindLong(8, userInfo.getSurplusStorage());
        databaseStatement.bindLong(9, userInfo.getUsedStorage());
        databaseStatement.bindLong(10, userInfo.getSurplusOcrNum());
        databaseStatement.bindLong(11, userInfo.getTotalOcrNum());
        databaseStatement.bindLong(12, userInfo.getUsedOcrNum());
    }

    /**
     * Reads only _id at offset i, the cursor position of the first USER_INFO column, returning
     * null when it is NULL.
     */
    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Passes the twelve columns positionally to the UserInfo constructor, whose order matches the
     * table rather than the field list; NULL strings become null and counters are read as stored,
     * so a row with TOTAL_OCR_NUM 20 gives getTotalOcrNum() 20.
     */
    public UserInfo readEntity(Cursor cursor, int i) {
        return new UserInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.getLong(i + 6), cursor.getLong(i + 7), cursor.getLong(i + 8), cursor.getInt(i + 9), cursor.getInt(i + 10), cursor.getInt(i + 11));
    }

    /**
     * Refreshes an existing instance in place from the same offsets, replacing every field
     * including id.
     */
    public void readEntity(Cursor cursor, UserInfo userInfo, int i) {
        userInfo.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        userInfo.setNickname(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        userInfo.setGender(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        userInfo.setAvatarUrl(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        userInfo.setUid(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        userInfo.setMobile(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        userInfo.setTotalStorage(cursor.getLong(i + 6));
        userInfo.setSurplusStorage(cursor.getLong(i + 7));
        userInfo.setUsedStorage(cursor.getLong(i + 8));
        userInfo.setSurplusOcrNum(cursor.getInt(i + 9));
        userInfo.setTotalOcrNum(cursor.getInt(i + 10));
        userInfo.setUsedOcrNum(cursor.getInt(i + 11));
    }

    /**
     * Stores the generated row id in the entity and returns it as the key; an entity inserted with
     * id null and given row 7 then reports getId() 7.
     */
    protected final Long updateKeyAfterInsert(UserInfo userInfo, long rowId) {
        userInfo.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Returns null both for a null entity and for one not yet given an id.
     */
    public Long getKey(UserInfo userInfo) {
        return userInfo != null ? userInfo.getId() : null;
    }

    /**
     * Needs a non-null entity and tells whether it already carries an id.
     */
    public boolean hasKey(UserInfo userInfo) {
        return userInfo.getId() != null;
    }
}

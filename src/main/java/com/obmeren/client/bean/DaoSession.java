/*
 * Built by DaoMaster.newSession. For each of the four entities it takes the registered DaoConfig,
 * gives it the session's identity scope and creates the DAO. It then registers that DAO under the
 * entity class, so the base session can route entity calls to it. The getters hand out these same
 * DAO instances for the session's lifetime.
 */
package com.obmeren.client.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per entity, all sharing this session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final UserInfoDao userInfoDao;
    private final PhotoInfoDao photoInfoDao;
    private final ParentFolderInfoDao parentFolderInfoDao;
    private final ExampleTestInfoDao exampleTestInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        photoInfoDao = new PhotoInfoDao(config(daoConfigMap, PhotoInfoDao.class, type), this);
        parentFolderInfoDao = new ParentFolderInfoDao(config(daoConfigMap, ParentFolderInfoDao.class, type), this);
        exampleTestInfoDao = new ExampleTestInfoDao(config(daoConfigMap, ExampleTestInfoDao.class, type), this);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(PhotoInfo.class, photoInfoDao);
        registerDao(ParentFolderInfo.class, parentFolderInfoDao);
        registerDao(ExampleTestInfo.class, exampleTestInfoDao);
    }

    /**
     * Each session works on its own copy of the master's config, with its own identity scope.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The master must have registered daoClass; otherwise get returns null and clone throws a
        // NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no entity cache is kept, while Session keeps one per DAO.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public PhotoInfoDao getPhotoInfoDao() {
        return photoInfoDao;
    }

    public ParentFolderInfoDao getParentFolderInfoDao() {
        return parentFolderInfoDao;
    }

    public ExampleTestInfoDao getExampleTestInfoDao() {
        return exampleTestInfoDao;
    }
}

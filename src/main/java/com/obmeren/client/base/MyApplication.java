/*
 * Application object that sets up process-wide services once at startup and exposes them through
 * statics: the Volley queue, the greenDAO session over scanner.db, the IWXAPI object and the
 * UMConfigure analytics setup. It also caches the signed-in user, loading it lazily from the user
 * table and deleting the stored row when the user is cleared.
 */
package com.obmeren.client.base;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.obmeren.client.dao.UserRepository;
import com.obmeren.client.bean.DaoMaster;
import com.obmeren.client.bean.DaoSession;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.http.VolleyManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Throws until onCreate has stored the instance, so it cannot be used from attachBaseContext
     * or from static initialisers.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not yet initialized");
        }
        return instance;
    }


    private static DaoSession daoSession;

    private static UserInfo currentUser;
    public static IWXAPI wxApi;
    // Addresses of the outside services; the start and the tests point them at the local stand-in server.
    public static String backendUrl = "https://api.scanner.example";
    public static String wxApiUrl = "https://api.weixin.qq.com";
    public static String ocrUrl = "https://aip.baidubce.com";
    public static String translateUrl = "https://fanyi-api.baidu.com";

    /**
     * The first call reads the first row of the user table; later calls return the cached object
     * until setCurrentUser changes it. Returns null when no user is stored.
     */
    public static UserInfo getCurrentUser() {
        if (currentUser == null) {
            currentUser = UserRepository.findFirstUser();
        }
        return currentUser;
    }

    /**
     * Passing null clears the cache and deletes the first stored user, which is the row
     * getCurrentUser would otherwise load again.
     */
    public static void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
        if (userInfo == null) {
            UserInfo user = UserRepository.findFirstUser();
            if (user != null) {
                UserRepository.deleteUser(user.getId());
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // A second onCreate in the same process throws, so the static instance always points at a
        // single object.
        if (instance != null) {
            throw new IllegalStateException("Not a singleton");
        }
        instance = this;

        VolleyManager.init(this);

        // Must run before anything calls getDaoSession, which returns null until this assigns the
        // session.
        initDatabase();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AnalyticsConfig.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored data does not survive a schema upgrade.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "scanner.db", null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can load once
        // startup code runs.
        MultiDex.install(this);
    }

}

/*
 * Static helpers for sharing files to WeChat or QQ, formatting the current time, mapping folder
 * types to names, and a few small checks. Sharing turns each file into a content URI through
 * FileProvider. share then sets the target app and grants read access before starting the
 * activity.
 */
package com.obmeren.client.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obmeren.client.bean.PhotoInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    private static final String AUTHORITY = "com.obmeren.client.FileProvider";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //type 0 微信，1 QQ
    public static void sharePhotos(ArrayList<PhotoInfo> photos, Context context, int type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            // getUriForFile needs the authority declared for the FileProvider and a file inside
            // its configured paths; otherwise it throws IllegalArgumentException.
            uris.add(FileProvider.getUriForFile(context, AUTHORITY, new File(photo.getFilePath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share(context, intent, type);
    }

    public static void shareFile(Context context, File file, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file));
        share(context, intent, type);
    }

    /**
     * Type 0 opens the WeChat share screen through an explicit component; any other value targets
     * the QQ package. startActivity throws ActivityNotFoundException if that app is missing, and
     * because no FLAG_ACTIVITY_NEW_TASK is added, the context must be an Activity.
     */
    private static void share(Context context, Intent intent, int type) {
        if (type == 0) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        } else {
            intent.setPackage("com.tencent.mobileqq");
        }
        // Without this flag the receiving app could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    //文件夹类型名称：6 身份证，7 拍照取字，8 拍照翻译
    public static String getTypeName(int type) {
        switch (type) {
            case 6:
                return "身份证";
            case 7:
                return "拍照取字";
            case 8:
                return "拍照翻译";
            default:
                return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //中国大陆手机号：1开头的11位数字
    public static boolean isMobile(String mobile) {
        // matches must cover the whole string, so "12345678901" passes while a number with a
        // country prefix or spaces fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isEmpty(Object obj) {
        // Decides by toString, so any object whose text is empty counts as empty.
        return obj == null || obj.toString().length() == 0;
    }
}

package com.obmeren.client.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obmeren.client.bean.PhotoInfo;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {

    private static final String AUTHORITY = "com.obmeren.client.FileProvider";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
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

    private static void share(Context context, Intent intent, int type) {
        if (type == 0) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        } else {
            intent.setPackage("com.tencent.mobileqq");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

// Stand-in for the Meitu crop library's BitmapSaveUtil (not served). Not the vendor's code: a small
// working replacement that writes the bitmap as a new JPEG file in dir.
package com.meitu.cropimagelibrary.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaveUtil {

    public static File saveBitmap(Context context, Bitmap bitmap, File dir, OnSaveListener listener) {
        File file = new File(dir, "crop" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        listener.onSaveFinished();
        return file;
    }
}

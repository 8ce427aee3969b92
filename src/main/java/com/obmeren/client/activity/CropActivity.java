/*
 * Shows the image whose file path arrives in the "path" extra in a CropImageView, and lets the
 * user rotate it, mirror it, cancel, or crop it. onCreate asks for external-storage write
 * permission if it is missing, then loads the image. onClick dispatches on the button id. The crop
 * button passes the cropped bitmap to SaveCropTask, which writes it on a background thread into
 * the directory from getCropDirectory. Back on the main thread, the task posts an EB_CropImage
 * event with the file path, shows a toast and closes the screen. Nothing is posted, and the screen
 * stays open, when no file comes back.
 */
package com.obmeren.client.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.meitu.cropimagelibrary.util.BitmapSaveUtil;
import com.meitu.cropimagelibrary.util.OnSaveListener;
import com.meitu.cropimagelibrary.view.CropImageView;
import com.obmeren.client.R;
import com.obmeren.client.bean.EB_CropImage;
import com.obmeren.client.utils.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CropActivity extends AppCompatActivity {

    private String TAG = "CropActivity";
    private CropImageView cropImageView;
    private Uri imageUri;
    private Handler mHandler = new Handler(new NoOpMessageCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // maxMemory is in bytes, and the two divisions by 1024 turn it into megabytes, so
        // 268435456 logs as 256.
        long MAXMEMORY = ((Runtime.getRuntime().maxMemory()) / 1024 / 1024);
        Log.d(TAG, "maxmemory" + MAXMEMORY);
        // The permission request is asynchronous with request code 1, so the image is still loaded
        // below without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        cropImageView = (CropImageView) findViewById(R.id.crop_photo_civ);
        imageUri = Uri.parse("file://" + getIntent().getStringExtra("path"));
        cropImageView.setImageURI(imageUri);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftRotate_bt:
                cropImageView.rotateLeft();
                break;
            case R.id.rightRotate_bt:
                cropImageView.rotate(90);
                break;
            case R.id.cancel_crop_activity_bt:
                finish();
                break;
            case R.id.set_mirror_image_bt:
                cropImageView.mirror();
                break;
            case R.id.crop_Image_bt:
                // The crop is taken on the main thread, and only the file write is moved to the
                // background task.
                Bitmap crop = cropImageView.getCroppedBitmap();
                new SaveCropTask().execute(crop);
                break;
        }
    }

    /**
     * Saves one bitmap in doInBackground and reports the resulting File to handleResult in
     * onPostExecute.
     */
    private class SaveCropTask extends AsyncTask<Bitmap, Void, File> {
        @Override
        protected File doInBackground(final Bitmap... bitmaps) {
            return saveCroppedBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(File file) {
            handleResult(file);
        }

        /**
         * The result comes from the return value of BitmapSaveUtil.saveBitmap; the listener does
         * nothing. The result stays null when the first bitmap is null.
         */
        protected File saveCroppedBitmap(Bitmap... bitmaps) {
            File file = null;
            if (bitmaps != null || bitmaps.length >= 1) {
                File filesDir = getCropDirectory();
                if (bitmaps[0] != null) {
                    Bitmap bitmap = bitmaps[0];
                    file = BitmapSaveUtil.saveBitmap(CropActivity.this, bitmap, filesDir, new OnSaveListener() {
                        @Override
                        public void onSaveFinished() {
                        }

                    });
                }
            }
            return file;
        }

        /**
         * Runs from onPostExecute on the main thread; a null file skips the event, toast and
         * finish.
         */
        protected void handleResult(final File resultFile) {
            super.onPostExecute(resultFile);
            if (resultFile != null) {
                Log.d(TAG, "图片文件路径为" + resultFile.getAbsolutePath());
                // 发送裁剪完成事件
                EventBus.getDefault().post(new EB_CropImage(resultFile.getAbsolutePath()));
                // onPostExecute already runs on the main thread, so runOnUiThread executes the
                // toast and finish at once.
                runOnUiThread(new Runnable() {

                    public void run() {
                        ToastUtils.show(CropActivity.this, "裁剪成功");
                        finish();
                    }
                });
            }
        }
    }

    // 放置剪切文件的路径
    public File getCropDirectory() {
        // 获取存储卡路径
        String path = Environment.getExternalStorageDirectory().toString() + "/Scanner";
        // Creates the Scanner base directory on external storage if it is absent; mkdirs also
        // creates any missing parents.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + ".crop";
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returning false makes Handler fall through to its own handleMessage, so the callback handles
     * no message itself.
     */
    private static class NoOpMessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    }
}

/*
 * Crops the image named by the "path" extra inside a CilpImageLayout, with buttons to rotate it,
 * save it whole, crop it or cancel. Each saved file is reported through an EB_CropImage event on
 * EventBus. initData decodes the file into the bitmap field. rotateBitmap replaces that field with
 * rotated copies, and saveUnclipped writes it as is. cropAndFinish instead asks the layout for its
 * clipped bitmap. Both saves write to a new path from createCropFilePath and store it in
 * imagePath, so later rotations re-decode from the newest file when bitmap is null. The
 * BaseActivity network callbacks are left empty.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.bean.EB_CropImage;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.utils.BitmapUtil;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.widget.cropview.CilpImageLayout;
import com.obmeren.client.widget.cropview.CropOptions;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imageView)
    CilpImageLayout imageView;
    @BindView(R.id.rightRotate_bt)
    ImageView rightRotate_bt;
    @BindView(R.id.leftRotate_bt)
    ImageView leftRotate_bt;
    @BindView(R.id.tv_crop)
    TextView tv_crop;
    @BindView(R.id.crop_Image_bt)
    ImageView crop_Image_bt;
    @BindView(R.id.cancel_crop_activity_bt)
    ImageView cancel_crop_activity_bt;
    String savedPath;
    /**
     * The full, uncropped image as currently rotated; cropAndFinish replaces it with the clipped
     * result.
     */
    Bitmap bitmap;
    /**
     * Starts as the input path and is overwritten with each saved file's path.
     */
    String imagePath;

    @Override
    protected void bindHeader(LinearLayout ll_back, TextView tv_title, TextView tv_action, ImageView iv_action) {
        tv_title.setText("裁剪");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        imagePath = getIntent().getStringExtra("path");
        // decodeFile returns null for a missing or unreadable file; the screen then closes.
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            ToastUtils.show(this, "图片读取失败");
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // The crop options take their height from the decoded bitmap.
        CropOptions options = new CropOptions();
        options.height = bitmap.getHeight();
        imageView.setOptions(options);
    }

    @Override
    protected void initListeners() {
        leftRotate_bt.setOnClickListener(this);
        rightRotate_bt.setOnClickListener(this);
        tv_crop.setOnClickListener(this);
        crop_Image_bt.setOnClickListener(this);
        cancel_crop_activity_bt.setOnClickListener(this);
    }

    @Override
    public void onSuccess(BaseRes response) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseClass, String msg) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseClass, String msg, int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left rotation is -90 degrees and right rotation is 90, each applied to the current
            // bitmap.
            case R.id.leftRotate_bt:
                rotateBitmap(-90);
                break;
            case R.id.rightRotate_bt:
                rotateBitmap(90);
                break;
            // tv_crop saves the whole image without clipping and keeps the screen open.
            case R.id.tv_crop:
                saveUnclipped();
                break;
            case R.id.crop_Image_bt:
                cropAndFinish();
                break;
            case R.id.cancel_crop_activity_bt:
                onBackPressed();
                break;
        }
    }

    /**
     * Writes the current bitmap, with rotations included, to a new file and posts its path.
     * Nothing happens while bitmap is null.
     */
    private void saveUnclipped() {
        if (bitmap != null) {
            imagePath = createCropFilePath();
            BitmapUtil.saveBitmap(bitmap, imagePath);
            EventBus.getDefault().post(new EB_CropImage(imagePath));
        }
    }

    /**
     * Whether or not clipping yields a bitmap, an event is posted and the screen closes. With a
     * null clip nothing is saved, and the event carries the previous imagePath, which is either
     * the input file or an earlier save.
     */
    private void cropAndFinish() {
        bitmap = imageView.clip();
        if (bitmap != null) {
            imagePath = createCropFilePath();
            BitmapUtil.saveBitmap(bitmap, imagePath);
        }
        EventBus.getDefault().post(new EB_CropImage(imagePath));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Clearing bitmap makes the next rotateBitmap re-decode from imagePath.
            bitmap = null;
            imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath));
        }
    }

    /**
     * Creates Scanner and Scanner/.crop on external storage if needed, then names the file by the
     * current time, so 123456 ms gives .../Scanner/.crop/123456.jpg. Only the path is built here;
     * the file is written by the caller.
     */
    private String createCropFilePath() {
        String path = Environment.getExternalStorageDirectory().toString() + "/Scanner";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + "/.crop";
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        path = path + "/" + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * Rotations add up on the stored bitmap, so two -90 calls give 180 degrees. A null bitmap is
     * first reloaded from imagePath.
     */
    private void rotateBitmap(int orientationDegree) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        bitmap = BitmapUtil.rotateBitmap(bitmap, orientationDegree);
        imageView.setImageBitmap(bitmap);
    }
}

/*
 * Combines the front and back photos of an ID card into one saved image. initViews reads a
 * PhotoInfo list and an optional ParentFolderInfo from the intent extras, sizes both image views,
 * and decodes the first two photos into bitmaps that the rotate buttons turn. composeIdCard
 * renders the ll_idCard container, with both sides as currently shown, into a new JPEG and stores
 * a PhotoInfo record for it. It does this only while composedPhoto has no file path yet. Back,
 * share, save and finish all call it first, so the composed file exists before it is shared,
 * copied to the album or the screen closes.
 */
package com.obmeren.client.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.dialog.ShareDialog;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.utils.BitmapUtil;
import com.obmeren.client.utils.DisplayUtil;
import com.obmeren.client.utils.FileUtil;
import com.obmeren.client.utils.ImageLoadUtil;
import com.obmeren.client.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class IdCardFixActivity extends BaseActivity {

    @BindView(R.id.img_front)
    ImageView img_front;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.ll_idCard)
    LinearLayout ll_idCard;
    @BindView(R.id.img_frontRoteLeft)
    ImageView img_frontRoteLeft;
    @BindView(R.id.img_frontRoteRight)
    ImageView img_frontRoteRight;
    @BindView(R.id.img_backRoteLeft)
    ImageView img_backRoteLeft;
    @BindView(R.id.img_backRoteRight)
    ImageView img_backRoteRight;

    /**
     * Index 0 is the front side and index 1 the back, so initViews needs at least two entries.
     */
    ArrayList<PhotoInfo> photos = new ArrayList<>();
    ParentFolderInfo parentFolder;
    /**
     * An empty file path here means nothing has been composed yet; composeIdCard sets it once.
     */
    PhotoInfo composedPhoto = new PhotoInfo();
    String savedPath;
    /**
     * Replaced by rotated copies in rotateSide; these, not the original files, are what the views
     * show after a rotation.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;

    @Override
    protected void bindHeader(LinearLayout ll_back, TextView tv_title, TextView tv_action, ImageView iv_action) {
        tv_title.setText("身份证合成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_fix;
    }

    @Override
    protected void initViews() {
        if (getIntent().getExtras() != null) {
            photos = (ArrayList<PhotoInfo>) getIntent().getExtras().get("photos");
            parentFolder = (ParentFolderInfo) getIntent().getExtras().get("parentFolder");
        }
        // Each view's width is the screen width minus 20 dp on each side, and its height is that
        // width divided by 1.58. On a 1080 px screen where 20 dp is 60 px, the width is 960 and
        // the height is (int) 607.59, which is 607.
        int maxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 20) * 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_front.getLayoutParams();
        params.height = (int) (maxWidth / 1.58);
        img_front.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        params.height = (int) (maxWidth / 1.58);
        img_back.setLayoutParams(params);
        // These bitmaps are kept only for rotation; the first display comes from ImageLoadUtil.
        frontBitmap = BitmapFactory.decodeFile(photos.get(0).getFilePath());
        backBitmap = BitmapFactory.decodeFile(photos.get(1).getFilePath());
        ImageLoadUtil.load(activity, photos.get(0).getFilePath(), img_front);
        ImageLoadUtil.load(activity, photos.get(1).getFilePath(), img_back);
    }

    @Override
    public void onBackPressed() {
        // Composing before super.onBackPressed makes sure the file and record exist before the
        // screen goes away.
        composeIdCard();
        super.onBackPressed();
    }

    private void composeIdCard() {
        // The empty-path check limits composition to once per screen, so rotations made after it
        // are not written again.
        if (photos != null && photos.size() > 1 && TextUtils.isEmpty(composedPhoto.getFilePath())) {
            File file = createCompositionFile();
            savedPath = file.getAbsolutePath();
            composedPhoto.setFilePath(savedPath);
            composedPhoto.setType(6);
            if (parentFolder != null) {
                composedPhoto.setParentFolderId(parentFolder.getId());
            }
            // The record is stored before the bitmap is written to savedPath.
            PhotoRepository.savePhoto(composedPhoto);
            // Captures the container as drawn, so the composite shows both sides with their
            // current rotations.
            Bitmap bitmap = BitmapUtil.createBitmapFromView(ll_idCard);
            BitmapUtil.saveBitmap(bitmap, savedPath);
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    private File createCompositionFile() {
        String path = Environment.getExternalStorageDirectory().toString() + "/Scanner";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + "/.idCard";
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Names the file by the current time inside Scanner/.idCard, so 123456 ms gives
        // idCardComposition123456.jpg. Only the path is built here; the image is written by
        // composeIdCard.
        file = new File(file, "idCardComposition" + System.currentTimeMillis() + ".jpg");
        return file;
    }

    @Override
    protected void initListeners() {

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

    public void clickShare(View v) {
        // Composes first, then shares a one-item list holding the composed photo.
        composeIdCard();
        ArrayList<PhotoInfo> composed = new ArrayList<>();
        composed.add(composedPhoto);
        new ShareDialog(this, composed);
    }

    public void clickSave(View v) {
        composeIdCard();
        // The album file is named after the composed file, which this always has because composeIdCard
        // runs first.
        BitmapUtil.saveToAlbum(activity, composedPhoto.getFilePath(), FileUtil.getFileName(composedPhoto.getFilePath()));
        ToastUtils.show(activity, "保存成功");
    }

    public void clickFinish(View v) {
        // Composes before closing, as the back button does.
        composeIdCard();
        finish();
    }

    public void clickRoteLeftFront(View v) {
        // Left turns are -90 degrees and right turns 90, on the front or back side respectively.
        rotateSide(true, img_front, -90);
    }

    public void clickRoteRightFront(View v) {
        rotateSide(true, img_front, 90);
    }

    public void clickRoteLeftBack(View v) {
        rotateSide(false, img_back, -90);
    }

    public void clickRoteRightBack(View v) {
        rotateSide(false, img_back, 90);
    }

    /**
     * isFront picks which bitmap field is rotated and stored, and img only receives the result, so
     * the flag and the view must refer to the same side. Turns add up, so two left turns give 180
     * degrees.
     */
    private void rotateSide(boolean isFront, ImageView img, int angle) {
        if (isFront) {
            frontBitmap = BitmapUtil.rotateBitmap(frontBitmap, angle);
            img.setImageBitmap(frontBitmap);
        } else {
            backBitmap = BitmapUtil.rotateBitmap(backBitmap, angle);
            img.setImageBitmap(backBitmap);
        }
    }
}

/*
 * Shows the intent's "data" photos in a ViewPager, with the page number in the title and the
 * current photo's recognised words below. clickDiscern JPEG-encodes the current file and sends it
 * Base64- and URL-encoded through presenter.recognizeText. showWords then stores the joined lines
 * on the photo and in PhotoRepository. Cropping goes out to CropImageActivity and comes back as an
 * EB_CropImage event that updates the remembered cropPhoto. After a crop or a deletion,
 * refreshPager rebuilds the adapter; the network callbacks hop to the main thread before touching
 * photos or views.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.PhotoPagerAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.bean.EB_CropImage;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.dialog.ShareDialog;
import com.obmeren.client.dialog.TipDialog;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.http.StringCallback;
import com.obmeren.client.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the "data" photos from "index"; the current one can be recognised (type 8 goes on
 * to translation), cropped, shared or moved to the recycle bin.
 */
public class PhotoShowActivity extends BaseActivity {

    /**
     * Passed as the access token with each recognition request.
     */
    private static final String OCR_ACCESS_TOKEN = "YOUR_BAIDU_OCR_ACCESS_TOKEN";

    ViewPager vp_photo;
    TextView tv_word;
    PhotoPagerAdapter pagerAdapter;
    ArrayList<PhotoInfo> photos = new ArrayList<>();
    /**
     * Intent "type", 0 when absent. Only 8 changes behaviour, by sending recognised text on to
     * TranslateActivity.
     */
    int type = 0;
    /**
     * The photo sent to CropImageActivity; only it takes the EB_CropImage answer.
     */
    PhotoInfo cropPhoto;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_show;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        vp_photo = findViewById(R.id.vp_photo);
        tv_word = findViewById(R.id.tv_word);
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getSerializableExtra("data") != null) {
            photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("data");
        }
        // refreshPager also sets the title and words itself, so the first page is labelled without
        // waiting for a page change.
        refreshPager(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent();
            }
        });
    }

    /**
     * A new adapter, so pages whose picture changed are drawn again.
     */
    private void refreshPager(int index) {
        pagerAdapter = new PhotoPagerAdapter(this);
        pagerAdapter.setPhotos(photos);
        vp_photo.setAdapter(pagerAdapter);
        // false jumps straight to the index without a scrolling animation.
        vp_photo.setCurrentItem(index, false);
        // Called directly rather than left to onPageSelected, so the texts update even when the
        // index stays the same after a rebuild.
        showCurrent();
    }

    private void showCurrent() {
        // Guards an empty list, where get on the current item would throw; the texts then keep
        // their old values.
        if (photos.size() > 0) {
            // getCurrentItem is 0-based, so the first of five photos reads "1/5".
            titleText.setText((vp_photo.getCurrentItem() + 1) + "/" + photos.size());
            tv_word.setText(photos.get(vp_photo.getCurrentItem()).getWord());
        }
    }

    public void clickDiscern(View view) {
        final PhotoInfo photo = photos.get(vp_photo.getCurrentItem());
        // Decodes the whole file. A null result covers a missing or unreadable file.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getFilePath());
        if (bitmap == null) {
            ToastUtils.show(this, "图片读取失败");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 re-encodes the picture as JPEG whatever format the file had.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            // NO_WRAP keeps the Base64 on one line, and URL encoding escapes the +, / and =
            // characters that Base64 uses.
            String image = URLEncoder.encode(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), "UTF-8");
            // photo is captured as final, so the answer lands on the picture that was current when
            // the request went out, even if the user has swiped since. Both callbacks go through
            // runOnUiThread before touching views.
            presenter.recognizeText(image, OCR_ACCESS_TOKEN, new StringCallback() {
                @Override
                public void onSuccess(final String data, String tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWords(photo, data);
                        }
                    });
                }

                @Override
                public void onError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(PhotoShowActivity.this, "识别失败");
                        }
                    });
                }
            }, "discern");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, nothing would be sent.
            e.printStackTrace();
        }
    }

    /**
     * Baidu OCR answers {"words_result":[{"words":"..."}, ...]}, or error_code/error_msg.
     */
    private void showWords(PhotoInfo photo, String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONArray results = object.optJSONArray("words_result");
            // A reply without words_result is an error reply. error_msg is shown, or nothing after
            // the colon when that key is also absent, since optString then gives an empty string.
            if (results == null) {
                ToastUtils.show(this, "识别失败：" + object.optString("error_msg"));
                return;
            }
            StringBuilder words = new StringBuilder();
            for (int i = 0; i < results.length(); i++) {
                // One line per result: [{"words":"A"},{"words":"B"}] becomes "A\nB".
                if (i > 0) words.append("\n");
                words.append(results.getJSONObject(i).optString("words"));
            }
            // The text is saved before the screen is redrawn. showCurrent reads the current page
            // again, so if the user swiped away it just shows that page's words.
            photo.setWord(words.toString());
            PhotoRepository.savePhoto(photo);
            showCurrent();
            if (type == 8) {
                startActivity(new Intent(this, TranslateActivity.class).putExtra("content", photo.getWord()));
            }
        } catch (JSONException e) {
            // Malformed JSON, or an entry in words_result that is not an object, ends here.
            ToastUtils.show(this, "识别失败");
        }
    }

    public void clickCrop(View view) {
        // Remembered so the crop answer, which carries only a path, can be tied back to this
        // photo.
        cropPhoto = photos.get(vp_photo.getCurrentItem());
        startActivity(new Intent(this, CropImageActivity.class).putExtra("path", cropPhoto.getFilePath()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_CropImage event) {
        // No crop was started from this screen, so the event is ignored.
        if (cropPhoto == null) return;
        // cropPhoto is the same object held in photos, so only its path and name change. Its words
        // and other fields stay, and the rebuilt pager shows the new file.
        cropPhoto.setFilePath(event.path);
        cropPhoto.setFileName(new File(event.path).getName());
        PhotoRepository.savePhoto(cropPhoto);
        refreshPager(vp_photo.getCurrentItem());
    }

    public void clickShare(View view) {
        ArrayList<PhotoInfo> list = new ArrayList<>();
        list.add(photos.get(vp_photo.getCurrentItem()));
        new ShareDialog(this, list);
    }

    public void clickDelete(View view) {
        // The deletion happens only in clickSure. The null passed here is the data handed back to
        // that callback.
        new TipDialog(this, "是否确认删除？", null).setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void clickSure(Object data) {
                // Read inside the confirm callback, so it is the page on screen when the user
                // confirms.
                int index = vp_photo.getCurrentItem();
                PhotoRepository.moveToTrash(photos.remove(index));
                if (photos.size() == 0) {
                    finish();
                } else {
                    // The same index now holds the next photo, or the view steps back one when the
                    // last was removed. For example, deleting index 4 of 5 leaves 4 photos and
                    // shows index 3.
                    refreshPager(Math.min(index, photos.size() - 1));
                }
            }
        });
    }

    @Override
    public void onSuccess(BaseRes baseRes) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }
}

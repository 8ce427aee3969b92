/*
 * Shows the PhotoInfo list from the intent extra "data" in a ViewPager backed by
 * PhotoPagerAdapter, starting at the page given by "index". initViews fills the pager once. The
 * header's right text opens a ShareDialog holding only the page on screen at the moment of the
 * click. The response callbacks from BaseActivity are empty because this screen sends no request.
 */
package com.obmeren.client.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.PhotoPagerAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dialog.ShareDialog;
import com.obmeren.client.http.BaseRes;

import java.util.ArrayList;

/**
 * Pages through the ID card pictures of a type 6 folder from "index"; the header shares the current one.
 */
public class IdCardShowActivity extends BaseActivity {

    ViewPager vp_photo;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Starts empty so the adapter still gets a list when no "data" extra arrives; the extra
     * replaces it otherwise.
     */
    ArrayList<PhotoInfo> photos = new ArrayList<>();

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("证件");
        tv_right.setText("分享");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoInfo> list = new ArrayList<>();
                // The current item is read at click time, so the single picture shared follows
                // whatever page the user swiped to.
                list.add(photos.get(vp_photo.getCurrentItem()));
                new ShareDialog(IdCardShowActivity.this, list);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_show;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        vp_photo = findViewById(R.id.vp_photo);
        if (getIntent().getSerializableExtra("data") != null) {
            photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("data");
        }
        pagerAdapter = new PhotoPagerAdapter(this);
        pagerAdapter.setPhotos(photos);
        vp_photo.setAdapter(pagerAdapter);
        // A missing "index" extra opens the first page.
        vp_photo.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {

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

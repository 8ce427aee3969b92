/*
 * Shows the image at the "path" extra in a CilpImageLayout and does nothing else. The header,
 * data, listener, click and network hooks are all left empty.
 */
package com.obmeren.client.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.widget.cropview.CilpImageLayout;

public class CropImageNewActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.crop_photo_civ)
    CilpImageLayout layout;

    @Override
    protected void bindHeader(LinearLayout ll_back, TextView tv_title, TextView tv_action, ImageView iv_action) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image_new;
    }

    @Override
    protected void initViews() {
        String path = getIntent().getStringExtra("path");
        // decodeFile gives null for a missing or unreadable file, and that null is passed on to
        // the layout as is.
        layout.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    protected void initData() throws IllegalAccessException {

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

    @Override
    public void onClick(View v) {

    }
}

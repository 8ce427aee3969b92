/*
 * Static information page that gives BaseActivity its title and layout. The view, data, listener
 * and response hooks are left empty because the page starts no requests, so the response callbacks
 * have nothing to handle.
 */
package com.obmeren.client.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.http.BaseRes;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void bindHeader(LinearLayout llCommonHeadParent, TextView tvTitle, TextView tvRight, ImageView imgRight) {
        tvTitle.setText("关于我们");
    }

    @Override
    protected int getLayoutId() {
        // All visible content comes from this layout resource; nothing on the page is filled in
        // from code.
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {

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
    public void onFailure(Class<? extends BaseRes> aClass, String errorMsg) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> aClass, String msg, int code) {

    }
}

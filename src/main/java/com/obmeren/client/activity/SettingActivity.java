/*
 * Settings screen. Each click handler opens another screen, and sign-out clears MyApplication's
 * current user and closes this one. Whether a user is signed in is read from MyApplication each
 * time it matters: in onResume for the sign-out entry and at click time for the suggestion entry.
 * A sign-in done on another screen is therefore picked up on return. WebViewActivity gets type 0
 * for the agreement and 1 for the privacy page.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.utils.ToastUtils;

public class SettingActivity extends BaseActivity {

    TextView tv_logout;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // Kept in a field because onResume changes its visibility each time the screen comes back.
        tv_logout = findViewById(R.id.tv_logout);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Sign-out shows only while somebody is signed in, also after signing in from the suggestion entry.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_logout.setVisibility(MyApplication.getCurrentUser() == null ? View.GONE : View.VISIBLE);
    }

    public void clickSuggestion(View view) {
        // Without a user, the suggestion entry leads to WxLoginActivity instead.
        if (MyApplication.getCurrentUser() != null) {
            openActivity(SuggestionActivity.class);
        } else {
            openActivity(WxLoginActivity.class);
        }
    }

    public void clickAboutUs(View view) {
        openActivity(AboutUsActivity.class);
    }

    public void clickAgreement(View view) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("type", 0));
    }

    public void clickPrivacy(View view) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("type", 1));
    }

    public void clickLogout(View view) {
        // Clearing the user is all sign-out does here. finish then closes settings rather than
        // just hiding tv_logout.
        MyApplication.setCurrentUser(null);
        ToastUtils.show(this, "已退出登录");
        finish();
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

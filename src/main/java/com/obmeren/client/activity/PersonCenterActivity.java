/*
 * Fills five TextViews, declared with Butter Knife's @BindView, from the user held in
 * MyApplication each time initData runs. Three of them show counts, which are turned into text
 * first. No request is sent, and the response callbacks are empty.
 */
package com.obmeren.client.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.http.BaseRes;

/**
 * The signed-in user's nickname, phone and recognition counts; empty and 0 without a user.
 */
public class PersonCenterActivity extends BaseActivity {

    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.tv_expend)
    TextView tv_expend;
    @BindView(R.id.tv_surplus)
    TextView tv_surplus;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("个人中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Read once into a local, so all five texts come from one object and getCurrentUser is
        // called a single time.
        UserInfo user = MyApplication.getCurrentUser();
        tv_nickName.setText(user == null ? "" : user.getNickname());
        tv_phone.setText(user == null ? "" : user.getMobile());
        // String.valueOf is needed because setText with a bare int would be taken as a string
        // resource id.
        tv_sum.setText(String.valueOf(user == null ? 0 : user.getTotalOcrNum()));
        tv_expend.setText(String.valueOf(user == null ? 0 : user.getUsedOcrNum()));
        tv_surplus.setText(String.valueOf(user == null ? 0 : user.getSurplusOcrNum()));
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

/*
 * Lists purchase records in a RecyclerView. initViews sets up an adapter over an empty list,
 * initData asks the backend's order list endpoint for the current user's uid, and onSuccess hands
 * the parsed GetPayRecordRes data to that adapter. Failures and code errors are ignored, so the
 * list then stays as it was.
 */
package com.obmeren.client.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.PayRecordAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.PayRecordInfo;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.res.GetPayRecordRes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's purchase records; without a user nothing is requested.
 */
public class PayRecordActivity extends BaseActivity {

    RecyclerView rv_payRecord;
    PayRecordAdapter adapter;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("购买记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void initViews() {
        rv_payRecord = findViewById(R.id.rv_payRecord);
        rv_payRecord.setLayoutManager(new LinearLayoutManager(this));
        // An empty list rather than null, so the RecyclerView has an adapter before any reply
        // comes.
        adapter = new PayRecordAdapter(new ArrayList<PayRecordInfo>());
        rv_payRecord.setAdapter(adapter);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        if (MyApplication.getCurrentUser() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", MyApplication.getCurrentUser().getUid());
            // uid is the only parameter sent. GetPayRecordRes tells the presenter which type to
            // parse the reply into, and it is also what onSuccess checks for.
            presenter.get(MyApplication.backendUrl + "/scanning/trade/order/list?", params, GetPayRecordRes.class);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSuccess(BaseRes baseRes) {
        // The instanceof check keeps any other response type from being cast here.
        if (baseRes instanceof GetPayRecordRes) {
            GetPayRecordRes res = (GetPayRecordRes) baseRes;
            // A reply without data leaves whatever list the adapter already shows.
            if (res.getData() != null) {
                adapter.setData(res.getData());
            }
        }
    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }
}

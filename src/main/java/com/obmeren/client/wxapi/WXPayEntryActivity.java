/*
 * Receives WeChat payment callbacks. MyApplication.wxApi parses each delivered Intent and calls
 * back here. Every pay response is posted on the default EventBus with its errCode, and the
 * activity finishes after any response.
 */
package com.obmeren.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.EB_PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's payment answer goes on as EB_PayResult with its errCode (0 is paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the latest delivery when this instance is reused.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    /**
     * Requests started from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed and cancelled payments are posted too, and subscribers tell the outcome from
        // errCode. Other response types are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EB_PayResult(resp.errCode));
        }
        finish();
    }
}

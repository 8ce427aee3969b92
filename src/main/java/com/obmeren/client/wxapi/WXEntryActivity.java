/*
 * Receives callbacks from the WeChat SDK. The shared MyApplication.wxApi parses each delivered
 * Intent and calls onReq or onResp here. A successful sign-in response posts its auth code on the
 * default EventBus for whichever screen subscribes. The activity finishes after any response.
 */
package com.obmeren.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.EB_WxLoginCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers here; a granted sign-in goes on as EB_WxLoginCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the latest delivery when this activity instance is
        // reused.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied and non-sign-in responses post nothing but still finish the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EB_WxLoginCode(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}

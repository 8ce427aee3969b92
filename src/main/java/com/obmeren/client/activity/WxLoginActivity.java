/*
 * Runs a WeChat login in four steps. clickWxLogin sends an auth request through the SDK. An
 * EB_WxLoginCode event, handled on the main thread, brings back a code, which is exchanged for an
 * access token and openid; these fetch the user's profile. The profile is posted to the backend,
 * and its LoginRes reply is merged with profile fields and saved as the current user before the
 * screen closes. Each WeChat call uses its own OkHttp client and returns to the UI thread with
 * runOnUiThread before the next step. wxUserInfo is the shared state: the profile fetch sets it
 * and onSuccess reads it.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.EB_WxLoginCode;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.bean.WxLoginInfo;
import com.obmeren.client.dao.UserRepository;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.utils.JsonUtils;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.http.UrlParamsBuilder;
import com.obmeren.client.res.LoginRes;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginActivity extends BaseActivity {


    /**
     * Set by the profile fetch and read again in onSuccess, so a LoginRes reply must arrive after
     * getWxUserInfo has stored it.
     */
    WxLoginInfo wxUserInfo;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("微信登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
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
        // Only LoginRes replies are handled; anything else is ignored.
        if (baseRes instanceof LoginRes) {
            LoginRes loginRes = (LoginRes) baseRes;
            if (loginRes != null && loginRes.getData() != null) {
                UserInfo info = loginRes.getData();
                info.setAvatarUrl(wxUserInfo.getHeadimgurl());
                info.setNickname(wxUserInfo.getNickname());
                // Gender is stored as sex + 1, the same rule saveUserInfo sends; for example sex 0
                // becomes "1".
                info.setGender("" + (wxUserInfo.getSex() + 1));
                info.setUid(loginRes.getData().getUid());
                // Saves the merged record; the screen closes only when the reply carries data.
                UserRepository.saveUser(info);
                finish();
            }

        }
    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }

    public void clickWxLogin(View view){
        wxLogin();
    }

    private void wxLogin(){
        // Looks for the WeChat package by name; without it, no auth request is sent.
        if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            ToastUtils.show(this, "请先安装微信APP，再登录");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope, which the later profile fetch relies on.
        req.scope = "snsapi_userinfo";
        req.state = "" + System.currentTimeMillis();
        // The result does not return here; the code arrives later as an EB_WxLoginCode event.
        MyApplication.wxApi.sendReq(req);
    }

    private void saveUserInfo(WxLoginInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("unionId", info.getUnionid());
        map.put("nickname", info.getNickname());
        map.put("avatarUrl", info.getHeadimgurl());
        map.put("city", info.getCity());
        map.put("province", info.getProvince());
        map.put("country", info.getCountry());
        // Uses the same sex + 1 rule as onSuccess, so the backend and the local record agree.
        map.put("gender", "" + (info.getSex() + 1));
        map.put("openId", info.getOpenid());
        map.put("registerWay", "2");
        // The LoginRes reply reaches onSuccess, which completes the login.
        presenter.post(MyApplication.backendUrl + "/scanning/user/save", map, LoginRes.class);
    }

    /**
     * Only the event's code field is used; each event starts a new token exchange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode info) {
        getAccessToken(info.code);
    }


    private void getAccessToken(String code) {
        // Everything after "#" is a URL fragment and is not part of the HTTP request.
        String url = MyApplication.wxApiUrl + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code&connect_redirect=1#wechat_redirect";
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // enqueue runs the call off the UI thread, so the next step is posted back with
        // runOnUiThread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("获取accessToken失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // getString throws JSONException when a key is absent, for example an error reply
                // without access_token; the empty catch then ends the login flow with no message.
                try {
                    String result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    // access_token is captured by the Runnable, so it must stay effectively final.
                    String access_token = object.getString("access_token");
                    final String openid = object.getString("openid");
                    System.out.println("获取accessToken成功：");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWxUserInfo(openid, access_token);
                        }
                    });
                } catch (JSONException e) {

                }

            }
        });
    }

    private void getWxUserInfo(String openId, String accessToken) {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("openid", openId);
        UrlParamsBuilder urlQueryBuilder = new UrlParamsBuilder();
        Request.Builder builder = new Request.Builder();
        // The map supplies access_token and openid as query parameters on the userinfo base URL.
        builder.url(urlQueryBuilder.build(map, MyApplication.wxApiUrl + "/sns/userinfo?"));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    String result = response.body().string();
                    // wxUserInfo is assigned before the JSONObject parse. If that parse throws,
                    // the field is already set but saveUserInfo is never posted.
                    wxUserInfo = JsonUtils.fromJson(result, WxLoginInfo.class);
                    JSONObject object = new JSONObject(result);
                    System.out.println("微信用户信息：---------------------" + object.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveUserInfo(wxUserInfo);
                        }
                    });
                } catch (JSONException e) {

                }

            }
        });
    }
}

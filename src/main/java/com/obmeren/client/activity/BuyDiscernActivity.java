/*
 * Lets the user buy recognition packages: it loads the package list from the backend, shows it in
 * a grid with one entry chosen, and on confirm either starts a WeChat login or creates an order
 * whose payment data goes to the WeChat SDK. Login runs as a chain: wxLogin sends the auth
 * request, the code returns as an EB_WxLoginCode event, requestAccessToken and requestWxUserInfo
 * call WeChat on OkHttp threads and hop back with runOnUiThread, and registerUser posts the
 * profile to the backend. All backend replies arrive in onSuccess and are told apart by response
 * class. packages, selectedIndex and wxUserInfo are the state these steps share.
 */
package com.obmeren.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.PayPackageAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.EB_PayResult;
import com.obmeren.client.bean.EB_WxLoginCode;
import com.obmeren.client.bean.OcrPayPackageInfo;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.bean.WxLoginInfo;
import com.obmeren.client.bean.WxPayInfo;
import com.obmeren.client.dao.UserRepository;
import com.obmeren.client.dialog.MobileInputDialog;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.http.UrlParamsBuilder;
import com.obmeren.client.res.GetOrderRes;
import com.obmeren.client.res.GetPayPackRes;
import com.obmeren.client.res.LoginRes;
import com.obmeren.client.utils.JsonUtils;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.widget.MyGridView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyDiscernActivity extends BaseActivity {

    @BindView(R.id.gv_payPackage)
    MyGridView gv_payPackage;

    PayPackageAdapter packageAdapter;

    /**
     * Replaced wholesale by each package-list reply and null until the first one arrives, which
     * clickSure checks before buying.
     */
    ArrayList<OcrPayPackageInfo> packages;

    /**
     * Index into packages of the chosen entry, with -1 meaning none; selectPackage keeps this
     * index and the entry's choose flag in step.
     */
    int selectedIndex = -1;

    @Override
    protected void bindHeader(LinearLayout llCommonHeadParent, TextView tvTitle, TextView tvRight, ImageView imgRight) {
        tvTitle.setText("购买识别次数");
        // The right-hand header text opens the purchase history page.
        tvRight.setText("购买记录");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PayRecordActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    /**
     * Confirm handler: with no packages loaded it only shows a toast; otherwise it branches on
     * login state. With no current user it only starts the WeChat login, and the login chain below
     * ends by saving the user without placing an order.
     */
    public void clickSure(View view) {
        if (packages == null || packages.size() == 0) {
            ToastUtils.show(this, "没有可购买的资源");
            return;
        }

        if (MyApplication.getCurrentUser() == null) {
            wxLogin();
        } else {
            buySelectedPackage();
        }
    }

    /**
     * Asks for the first page with a page size of 100, so no more than 100 packages can appear if
     * the server honours paging; the reply comes back to onSuccess as GetPayPackRes.
     */
    private void loadPayPackages() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        presenter.get(MyApplication.backendUrl + "/scanning/resource/packlist?", params, GetPayPackRes.class);
    }

    /**
     * The current user must be non-null, because its uid is read here. paymentMethod and
     * systemType are fixed strings sent with every order, and the reply comes back as GetOrderRes,
     * which onSuccess passes on to sendWxPay.
     */
    private void createOrder(String mobile, String packId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("packId", packId);
        params.put("paymentMethod", "2");
        params.put("systemType", "1");
        params.put("mobile", mobile);
        params.put("uid", MyApplication.getCurrentUser().getUid());
        presenter.post(MyApplication.backendUrl + "/scanning/trade/order/create", params, GetOrderRes.class);
    }

    @Override
    protected void initViews() {
        packageAdapter = new PayPackageAdapter(this);
        gv_payPackage.setAdapter(packageAdapter);
        gv_payPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPackage(position);
            }
        });
    }

    /**
     * Moves the choice to position: it clears the old entry's flag (skipped while selectedIndex is
     * -1), sets the new one and hands the list to the adapter to redraw. For example, with entry 0
     * chosen, tapping entry 2 clears 0, flags 2 and sets selectedIndex to 2.
     */
    private void selectPackage(int position) {
        if (selectedIndex != -1)
            packages.get(selectedIndex).setChoose(false);
        packages.get(position).setChoose(true);
        packageAdapter.setPackages(packages);
        selectedIndex = position;
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // The first package is chosen automatically once this list arrives; see onSuccess.
        loadPayPackages();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Builds the WeChat app-pay request from the server's prepay data and sends it through the
     * shared API object; the outcome returns later as an EB_PayResult event.
     */
    private void sendWxPay(WxPayInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();

        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        // A fixed value rather than one taken from the server response.
        req.packageValue = "Sign=WXPay";
        req.sign = info.getSign();
        MyApplication.wxApi.sendReq(req);
    }

    @Override
    public void onSuccess(BaseRes baseRes) {
        if (baseRes instanceof GetPayPackRes) {
            GetPayPackRes res = (GetPayPackRes) baseRes;
            if (res != null && res.getData() != null) {
                packages = res.getData().getOcrList();
                // Only a non-empty list is chosen from. Choosing entry 0 also pushes the list to
                // the adapter, so this is where the grid gets filled and selectedIndex becomes
                // valid for buySelectedPackage.
                if (packages != null && packages.size() > 0)
                    selectPackage(0);
            }
        } else if (baseRes instanceof GetOrderRes) {
            GetOrderRes res = (GetOrderRes) baseRes;
            if (res != null && res.data != null) {
                sendWxPay(res.data);
            }
        } else if (baseRes instanceof LoginRes) {
            LoginRes res = (LoginRes) baseRes;
            if (res != null && res.getData() != null) {
                UserInfo user = res.getData();
                // wxUserInfo was set earlier in the login chain by requestWxUserInfo; the
                // backend's user record is completed with the WeChat avatar, nickname and gender
                // before it is saved.
                user.setAvatarUrl(wxUserInfo.getHeadimgurl());
                user.setNickname(wxUserInfo.getNickname());
                // Evaluated left to right: a numeric sex of 1 is first added to 1 and only then
                // turned into the text "2", the same mapping that registerUser sends.
                user.setGender(wxUserInfo.getSex() + 1 + "");
                user.setUid(res.getData().getUid());
                UserRepository.saveUser(user);
            }
        }
    }

    @Override
    public void onFailure(Class<? extends BaseRes> aClass, String errorMsg) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> aClass, String msg, int code) {

    }

    /**
     * Creates an order for the selected package, asking for the mobile number first when the user has none.
     */
    protected void buySelectedPackage() {
        // The device lookup below only seeds the dialog's prefill, and the stored mobile decides
        // whether to ask or to order at once. selectedIndex must point into packages, which holds
        // once a non-empty list has been loaded.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String mobile = "";
        if (TextUtils.isEmpty(MyApplication.getCurrentUser().getMobile())) {
            // Any one of these three grants is enough to read the line number; without them the
            // prefill stays empty.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mobile = tm.getLine1Number();
            }
        } else {
            mobile = MyApplication.getCurrentUser().getMobile();
        }
        // Checked again against the stored value rather than the local one, so a number read from
        // the device still goes through the dialog.
        if (TextUtils.isEmpty(MyApplication.getCurrentUser().getMobile())) {
            MobileInputDialog dialog = new MobileInputDialog(this, mobile, null);
            dialog.setSureListener(new MobileInputDialog.OnSureListener() {
                @Override
                public void clickSure(String mobile, Object obj) {
                    // The confirmed number is stored on the current user and persisted before the
                    // order is sent.
                    MyApplication.getCurrentUser().setMobile(mobile);
                    UserRepository.saveUser(MyApplication.getCurrentUser());
                    // Uses the selection current at the moment the dialog is confirmed.
                    createOrder(mobile, packages.get(selectedIndex).getPackId());
                }
            });
        } else {
            createOrder(MyApplication.getCurrentUser().getMobile(), packages.get(selectedIndex).getPackId());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult res) {
        // Code 0 is treated as success; any other code is shown in the failure toast.
        if (res.code == 0)
            ToastUtils.show(this, "支付成功！");
        else
            ToastUtils.show(this, "支付失败！errorCode = " + res.code);
    }

    private void wxLogin() {
        // Scope snsapi_userinfo asks for access to the profile fetched later in requestWxUserInfo,
        // and state is the current time in milliseconds as text. The resulting code returns as an
        // EB_WxLoginCode event.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = System.currentTimeMillis() + "";
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * EventBus picks between the two onEventMainThread overloads by event type; this one carries
     * on the login with the code WeChat returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode code) {
        requestAccessToken(code.code);
    }

    /**
     * 通过code获取access_token
     */
    private void requestAccessToken(String code) {
        // Exchanges the login code for an access token and openid. The call runs on an OkHttp
        // thread, so the next step is posted back to the UI thread.
        String url = MyApplication.wxApiUrl + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code
                + "&grant_type=authorization_code&connect_redirect=1#wechat_redirect";
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed, and the login chain stops here.
                System.out.println("获取accessToken失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                try {
                    String json = res.body().string();
                    JSONObject object = new JSONObject(json);
                    // getString throws JSONException when either key is missing, as in an error
                    // reply, and the catch below then ends the chain.
                    final String access_token = object.getString("access_token");
                    final String openid = object.getString("openid");
                    System.out.println("获取accessToken成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestWxUserInfo(openid, access_token);
                        }
                    });
                } catch (JSONException e) {
                    // a malformed response is ignored
                }
            }
        });
    }

    /**
     * Written on an OkHttp thread in requestWxUserInfo, then read on the UI thread by registerUser
     * and by the LoginRes branch of onSuccess.
     */
    WxLoginInfo wxUserInfo;

    /**
     * Fetches the WeChat profile; UrlParamsBuilder turns the token and openid into the query part
     * of the URL.
     */
    private void requestWxUserInfo(String openid, String access_token) {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        UrlParamsBuilder builder = new UrlParamsBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        String url = MyApplication.wxApiUrl + "/sns/userinfo?";
        url = builder.build(params, url);
        requestBuilder.url(url);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                try {
                    String json = res.body().string();
                    // Parsed twice: into WxLoginInfo for later steps, and into a JSONObject only
                    // for the log line. Invalid JSON throws JSONException and stops the chain
                    // before registerUser.
                    wxUserInfo = JsonUtils.fromJson(json, WxLoginInfo.class);
                    JSONObject object = new JSONObject(json);
                    System.out.println("微信用户信息：---------------------" + object.toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registerUser(wxUserInfo);
                        }
                    });

                } catch (JSONException e) {
                    // a malformed response is ignored
                }
            }
        });
    }

    /**
     * Sends the WeChat profile to the backend, with gender shifted as in onSuccess and registerWay
     * fixed to "2"; the reply arrives as LoginRes and is saved there.
     */
    private void registerUser(WxLoginInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unionId", info.getUnionid());
        params.put("nickname", info.getNickname());
        params.put("avatarUrl", info.getHeadimgurl());
        params.put("city", info.getCity());
        params.put("province", info.getProvince());
        params.put("country", info.getCountry());
        params.put("gender", info.getSex() + 1 + "");
        params.put("openId", info.getOpenid());
        params.put("registerWay", "2");

        presenter.post(MyApplication.backendUrl + "/scanning/user/save", params, LoginRes.class);
    }

}

/*
 * Tests WeChat sign-in without the WeChat app. installWeChat registers the package and swaps
 * MyApplication.wxApi for a proxy that records sent requests. wxAnswer builds the Intent that
 * WXEntryActivity receives as the app's reply. The test checks the not-installed toast, the scope
 * of the auth request, that a cancelled answer signs no one in, and that an OK answer signs in,
 * finishes the login screen and shows the nickname on the home screen.
 */
package com.obmeren.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.MainActivity;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WxLoginActivityTest extends AppTestCase {

    /** Installs the WeChat app and records what the app sends it; the rest goes to the real SDK. */
    static List<BaseReq> installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is what makes the app see WeChat
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // The real API is captured before the field is replaced so the proxy can forward to it.
        final IWXAPI real = MyApplication.wxApi;
        final List<BaseReq> sent = new ArrayList<>();
        // The proxy stays in the shared field for the rest of the test. sendReq returns List.add's
        // true, so the send looks successful. Every other call is forwarded to the real object.
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        return sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(real, args);
                });
        return sent;
    }

    /** The Intent the WeChat app sends back with its answer, checksummed as the SDK checks it. */
    static Intent wxAnswer(BaseResp resp) {
        Bundle b = new Bundle();
        // Writes the response's fields into the bundle that becomes the Intent's extras.
        resp.toBundle(b);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras mark the Intent as a message from the WeChat package with the SDK version.
        // The checksum extra is built from that same version and package name.
        return new Intent().putExtras(b)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
    }

    /**
     * Builds an auth answer whose code is "CODE" followed by the error code, so each answer
     * carries a distinct code.
     */
    static SendAuth.Resp authAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE" + errCode;
        return resp;
    }

    /**
     * findViewsWithText also returns non-button views with the same text. Those are skipped, and
     * the first Button wins. Throws when none matches.
     */
    static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                return v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void signsInThroughWeChatAndHomeShowsNickname() throws Exception {
        startServer();
        WxLoginActivity login = start(WxLoginActivity.class, null);
        button(login, "微信登录").performClick();
        // Before the package is installed, the click only toasts and sends nothing.
        assertEquals("请先安装微信APP，再登录", latestToast());

        List<BaseReq> sent = installWeChat();
        button(login, "微信登录").performClick();
        // The click sends exactly one SendAuth.Req, which the proxy records.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // a refused sign-in goes nowhere
        assertTrue(start(WXEntryActivity.class, wxAnswer(authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL))).isFinishing());
        // Cancelling finishes the entry activity at once and leaves no current user.
        assertNull(MyApplication.getCurrentUser());

        start(WXEntryActivity.class, wxAnswer(authAnswer(BaseResp.ErrCode.ERR_OK)));
        // The user is set only after the server's answer, so waitFor polls for it.
        waitFor(() -> MyApplication.getCurrentUser() != null);
        assertTrue(login.isFinishing());
        String nickname = MyApplication.getCurrentUser().getNickname();
        assertTrue(nickname, nickname.startsWith("微信用户"));
        // The uid and gender come from the server's answer for this code.
        assertEquals("10001", MyApplication.getCurrentUser().getUid());
        assertEquals("2", MyApplication.getCurrentUser().getGender());

        MainActivity home = start(MainActivity.class, null);
        assertEquals(nickname, ((TextView) home.findViewById(R.id.tv_mainUserName)).getText().toString());
    }
}

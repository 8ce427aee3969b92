/*
 * Drives the package purchase screen from sign-in to payment. BuyDiscernActivity loads three
 * packages from the server started by startServer. A WeChat sign-in gives it a current user, and a
 * mobile-number dialog has to be passed before an order is placed. The order number the server
 * returns becomes the prepay id of the PayReq handed to WeChat. The list from installWeChat
 * collects the requests the screen sends, so its size marks each step.
 */
package com.obmeren.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.dao.UserRepository;
import com.obmeren.client.wxapi.WXEntryActivity;
import com.obmeren.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.obmeren.client.activity.WxLoginActivityTest.authAnswer;
import static com.obmeren.client.activity.WxLoginActivityTest.button;
import static com.obmeren.client.activity.WxLoginActivityTest.installWeChat;
import static com.obmeren.client.activity.WxLoginActivityTest.wxAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BuyDiscernActivityTest extends AppTestCase {

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The item views read by the tests exist only once the adapter holds all three packages, so
     * this waits for that before returning the screen.
     */
    private BuyDiscernActivity startBuying() throws Exception {
        BuyDiscernActivity buy = start(BuyDiscernActivity.class, null);
        waitFor(() -> buy.gv_payPackage.getAdapter().getCount() == 3);
        return buy;
    }

    @Test
    public void buysCountsAfterSignInAndMobileNumber() throws Exception {
        startServer();
        List<BaseReq> sent = installWeChat();
        BuyDiscernActivity buy = startBuying();
        // Position 0 is selected by default and position 1 is not.
        View first = buy.gv_payPackage.getAdapter().getView(0, null, buy.gv_payPackage);
        assertEquals("识别50次", text(first, R.id.tv_packageName));
        assertTrue(first.findViewById(R.id.rl_package).isSelected());
        assertFalse(buy.gv_payPackage.getAdapter().getView(1, null, buy.gv_payPackage).findViewById(R.id.rl_package).isSelected());

        // With no current user, the first click only sends a SendAuth.Req. The answer passed to
        // WXEntryActivity then sets the user.
        button(buy, "确认购买").performClick();
        assertTrue(sent.get(0) instanceof SendAuth.Req);
        start(WXEntryActivity.class, wxAnswer(authAnswer(0)));
        waitFor(() -> MyApplication.getCurrentUser() != null);

        // Once signed in but with no mobile number, the click opens the number dialog instead of
        // buying.
        button(buy, "确认购买").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.et_mobile);
        View sure = dialog.findViewById(R.id.bt_sure);
        sure.performClick();
        assertEquals("手机号不能为空", latestToast());
        // A ten-digit number is refused with its own message, and no order reaches the server.
        mobile.setText("2380013800");
        sure.performClick();
        assertEquals("手机号输入有误", latestToast());
        assertTrue(server.getOrders().isEmpty());
        mobile.setText("13800138000");
        sure.performClick();
        assertFalse(dialog.isShowing());
        // A valid eleven-digit number closes the dialog and is saved on the stored user. The
        // purchase then goes on with no further click, so the second sent request is the PayReq.
        assertEquals("13800138000", UserRepository.findFirstUser().getMobile());

        waitFor(() -> sent.size() == 2);
        Map<String, String> order = server.getOrders().get(0);
        // Package position 0 goes to the server as packId 1, together with the number and the
        // user's uid.
        assertEquals("1", order.get("packId"));
        assertEquals("13800138000", order.get("mobile"));
        assertEquals(MyApplication.getCurrentUser().getUid(), order.get("uid"));
        PayReq pay = (PayReq) sent.get(1);
        assertEquals(order.get("orderNo"), pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);

        // The same PayResp goes through WXPayEntryActivity twice: errCode -1 gives the failure
        // message quoting the code, then 0 gives success.
        PayResp resp = new PayResp();
        resp.errCode = -1;
        start(WXPayEntryActivity.class, wxAnswer(resp));
        assertEquals("支付失败！errorCode = -1", latestToast());
        resp.errCode = 0;
        start(WXPayEntryActivity.class, wxAnswer(resp));
        assertEquals("支付成功！", latestToast());
    }

    @Test
    public void listsPurchaseRecordsOfTheUser() throws Exception {
        // The saved user already has a mobile number, so one click goes straight to payment and
        // the only request sent is the PayReq.
        startServer().setPayOrders(true);
        UserInfo user = new UserInfo();
        user.setUid("20001");
        user.setMobile("13900139000");
        UserRepository.saveUser(user);
        List<BaseReq> sent = installWeChat();
        BuyDiscernActivity buy = startBuying();
        buy.gv_payPackage.performItemClick(null, 1, 0);
        button(buy, "确认购买").performClick();
        waitFor(() -> sent.size() == 1);

        buy.findViewById(R.id.wld_head_right_text).performClick();
        // The started intent is only recorded, so the test launches PayRecordActivity from it
        // itself.
        Intent next = nextStarted(buy);
        assertEquals(PayRecordActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = start(PayRecordActivity.class, next).findViewById(R.id.rv_payRecord);
        waitFor(() -> list.getChildCount() == 1);
        View item = list.getChildAt(0);
        // The row shows the package chosen at position 1, its order number from the server and its
        // price, -18.00.
        assertEquals("识别200次", text(item, R.id.tv_packageName));
        assertEquals("订单号：" + server.getOrders().get(0).get("orderNo"), text(item, R.id.tv_orderNo));
        assertEquals("-18.00", text(item, R.id.tv_price));
    }
}

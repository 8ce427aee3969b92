/*
 * Covers the person centre and settings screens: the figures and phone shown for the stored user,
 * where each settings entry leads, and sign-out. Entries are pressed by their text, and the intent
 * they start is read back instead of opening the next screen.
 */
package com.obmeren.client.activity;

import android.content.Intent;
import android.view.View;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.dao.UserRepository;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonAndSettingsTest extends AppTestCase {

    /**
     * Stores one user whose figures the centre shows as 10 in all, 3 spent and 7 left.
     */
    private static void saveUser() {
        UserRepository.saveUser(new UserInfo(null, "Ann", "1", "", "u1", "13800000000", 0, 0, 0, 7, 10, 3));
    }

    private static Intent open(SettingActivity screen, String text) {
        click(screen, text);
        return nextStarted(screen);
    }

    @Test
    public void personCenterShowsUserFigures() {
        saveUser();
        PersonCenterActivity center = start(PersonCenterActivity.class, null);
        assertEquals("Ann", center.tv_nickName.getText().toString());
        assertEquals("13800000000", center.tv_phone.getText().toString());
        assertEquals("10", center.tv_sum.getText().toString());
        assertEquals("3", center.tv_expend.getText().toString());
        assertEquals("7", center.tv_surplus.getText().toString());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingActivity setting = start(SettingActivity.class, null);
        // With no stored user, the logout entry is hidden and the suggestion entry leads to WeChat
        // sign-in.
        assertEquals(View.GONE, setting.tv_logout.getVisibility());
        assertEquals(WxLoginActivity.class.getName(), open(setting, "意见建议").getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), open(setting, "关于我们").getComponent().getClassName());
        // Agreement and privacy share WebViewActivity and differ only in the type extra, 0 and 1.
        Intent agreement = open(setting, "用户协议");
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(0, agreement.getIntExtra("type", -1));
        Intent privacy = open(setting, "隐私政策");
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(1, privacy.getIntExtra("type", -1));

        // The screen was started before this user existed, so the same entry now opening
        // SuggestionActivity shows the user is looked up at click time.
        saveUser();
        assertEquals(SuggestionActivity.class.getName(), open(setting, "意见建议").getComponent().getClassName());
    }

    @Test
    public void signOutForgetsUser() {
        saveUser();
        SettingActivity setting = start(SettingActivity.class, null);
        assertEquals(View.VISIBLE, setting.tv_logout.getVisibility());
        // Signing out clears the current user, deletes the stored user row, shows a toast and
        // closes the screen.
        setting.findViewById(R.id.tv_logout).performClick();
        idle();
        assertNull(MyApplication.getCurrentUser());
        assertTrue(MyApplication.getDaoSession().getUserInfoDao().loadAll().isEmpty());
        assertEquals("已退出登录", latestToast());
        assertTrue(setting.isFinishing());
    }
}

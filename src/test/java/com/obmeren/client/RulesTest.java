/*
 * Checks rules that span data and screens. Photo saves set the create time once and the update
 * time on later saves. Clearing the current user deletes the stored row. Headers are sized and
 * padded for the status bar. The loading dialog is a single reused instance.
 */
package com.obmeren.client;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obmeren.client.activity.SettingActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.dao.UserRepository;
import com.obmeren.client.utils.StatusBarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestCase {

    @Test
    public void photoCreateAndUpdateTimes() {
        PhotoInfo photo = new PhotoInfo();
        photo.setParentFolderId(1);
        long id = PhotoRepository.savePhoto(photo);
        // detachAll clears greenDAO's identity cache, so load reads the row from the database
        // instead of returning the same object.
        MyApplication.getDaoSession().getPhotoInfoDao().detachAll();
        PhotoInfo stored = MyApplication.getDaoSession().getPhotoInfoDao().load(id);
        // A first save sets createTime and leaves updateTime null.
        assertNotNull(stored.getCreateTime());
        assertNull(stored.getUpdateTime());

        String created = "2000-01-01 00:00:00";
        // A later save must keep the createTime already set and fill updateTime. The count shows
        // the row was updated rather than inserted again.
        stored.setCreateTime(created);
        PhotoRepository.savePhoto(stored);
        MyApplication.getDaoSession().getPhotoInfoDao().detachAll();
        PhotoInfo again = MyApplication.getDaoSession().getPhotoInfoDao().load(id);
        assertEquals(created, again.getCreateTime());
        assertNotNull(again.getUpdateTime());
        assertEquals(1, MyApplication.getDaoSession().getPhotoInfoDao().count());
    }

    @Test
    public void settingNullUserDeletesStoredUser() {
        UserInfo user = new UserInfo();
        user.setNickname("Ann");
        UserRepository.saveUser(user);
        // saveUser also makes the saved user the current one.
        assertEquals("Ann", MyApplication.getCurrentUser().getNickname());

        MyApplication.setCurrentUser(user);
        assertEquals(1, MyApplication.getDaoSession().getUserInfoDao().count());
        // Setting null must remove the stored row as well as the in-memory user.
        MyApplication.setCurrentUser(null);
        assertNull(MyApplication.getCurrentUser());
        assertEquals(0, MyApplication.getDaoSession().getUserInfoDao().count());
    }

    @Test
    public void headerTitleBackAndStatusBarHeight() {
        SettingActivity setting = start(SettingActivity.class, null);
        assertEquals("设置", ((TextView) setting.findViewById(R.id.wld_text_task)).getText().toString());
        View head = setting.findViewById(R.id.ll_head);
        int statusBar = StatusBarUtil.getStatusBarHeight(setting);
        // The header is 48dp plus the status bar, and the bar height is also its top padding, so
        // the title sits below the bar.
        int base = Math.round(48 * setting.getResources().getDisplayMetrics().density);
        assertTrue(statusBar > 0);
        assertEquals(base + statusBar, head.getLayoutParams().height);
        assertEquals(statusBar, head.getPaddingTop());

        // The back view must finish the screen.
        setting.findViewById(R.id.wld_view_back_read).performClick();
        idle();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        SettingActivity setting = start(SettingActivity.class, null);
        setting.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A second showLoading must reuse the first dialog: the set of shown dialogs holds one
        // instance.
        setting.showLoading();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(1, new HashSet<>(ShadowDialog.getShownDialogs()).size());

        setting.hideLoading();
        assertFalse(loading.isShowing());
        // After hiding, showLoading shows that same dialog again instead of a new one.
        setting.showLoading();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
    }
}

/*
 * Robolectric tests of the home screen, MainActivity. Each test saves folders and photos through
 * the repositories before starting the screen. The tests then check the folder grid: which folders
 * it lists, the type filter picked from a popup, deleting a folder by long press, and row reuse
 * after a photo is trashed. Two more tests drive drawer items: a WeChat share captured by a proxy,
 * and a market link with and without an app to open it.
 */
package com.obmeren.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obmeren.client.activity.PhotoListActivityTest;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * Saves a folder with a fixed date and returns the id the repository assigns.
     */
    private static long folder(String name, int type) {
        return ParentFolderRepository.saveFolder(new ParentFolderInfo(null, name, type, "2024-01-01"));
    }

    /**
     * Saves a photo row in the folder. A deleted photo does not count, so a folder holding only
     * deleted photos stays off the grid.
     */
    private static PhotoInfo photo(long folderId, boolean deleted) {
        PhotoInfo p = new PhotoInfo();
        p.setFilePath("/nowhere/p.jpg");
        p.setParentFolderId(folderId);
        p.setDelete(deleted);
        PhotoRepository.savePhoto(p);
        return p;
    }

    /** Clicks the view (wired by android:onClick, without an id) that shows this text; the closed drawer is searched from leftView. */
    private static List<String> names(MainActivity home) {
        // Names in the order the activity's folders list holds them, to compare with the grid's
        // contents.
        List<String> names = new ArrayList<>();
        for (ParentFolderInfo f : home.folders) {
            names.add(f.getName());
        }
        return names;
    }

    private static void chooseType(MainActivity home, int viewId) {
        // Opens the type menu by its label, clicks the option with this id in the newest popup,
        // and idles so the list reloads.
        click(home.getWindow().getDecorView(), "分类");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(viewId).performClick();
        idle();
    }

    @Test
    public void homeShowsFoldersWithPhotosFiltersAndDeletes() {
        // Four folders are saved: two with a live photo, one with none, and one whose only photo
        // is deleted. Only card and word should show, in saving order.
        long card = folder("card", 6);
        PhotoInfo cardPhoto = photo(card, false);
        long word = folder("word", 7);
        photo(word, false);
        folder("emptyWord", 7);
        photo(folder("trashedOnly", 8), true);

        MainActivity home = start(MainActivity.class, null);
        GridView grid = home.findViewById(R.id.gv_folds);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("card", "word"), names(home));
        assertEquals(View.GONE, home.emptyView.getVisibility());

        chooseType(home, R.id.tv_word);
        assertEquals(Arrays.asList("word"), names(home));
        // No saved folder matches the tv_translate filter, so the grid empties and the empty view
        // appears. tv_all then brings both folders back.
        chooseType(home, R.id.tv_translate);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.emptyView.getVisibility());
        chooseType(home, R.id.tv_all);
        assertEquals(2, grid.getAdapter().getCount());

        // Long-pressing row 0 (card) opens a confirm dialog. Confirming must delete the folder and
        // its photo from the database, not just the row.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals(Arrays.asList("word"), names(home));
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(MyApplication.getDaoSession().getParentFolderInfoDao().load(card));
        assertNull(MyApplication.getDaoSession().getPhotoInfoDao().load(cardPhoto.getId()));
    }

    @Test
    public void aRowReusedForAFolderWithoutPhotosShowsNoPicture() throws Exception {
        // PhotoListActivityTest.folder supplies a folder whose first grid row shows a bitmap.
        ParentFolderInfo folder = PhotoListActivityTest.folder(7, 1);
        MainActivity home = start(MainActivity.class, null);
        GridView grid = home.findViewById(R.id.gv_folds);
        View row = grid.getAdapter().getView(0, null, grid);
        ImageView image = row.findViewById(R.id.imageView);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // the photo goes to the trash while the list is shown
        PhotoInfo photo = PhotoRepository.findByFolderId(folder.getId()).get(0);
        photo.setDelete(true);
        PhotoRepository.savePhoto(photo);
        // Passing the row back as convertView must reuse it. Because the folder now has no live
        // photo, the picture must be cleared rather than keep the earlier bind's bitmap.
        assertSame(row, grid.getAdapter().getView(0, row, grid));
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void recommendSendsWeChatWebpageShare() {
        MainActivity home = start(MainActivity.class, null);
        final List<Object> sent = new ArrayList<>();
        // A dynamic proxy replaces MyApplication.wxApi and records each sendReq argument. Other
        // calls return true, 0 or null by return type, so the screen can use it like the real API.
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });

        click(home.leftView, "推荐给好友");

        assertEquals(1, sent.size());
        // The request must target a chat session, have a transaction starting with webpage, and
        // carry an https link, a non-empty title and a 150x150 thumbnail.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.transaction.startsWith("webpage"));
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://"));
        assertFalse(req.message.title.isEmpty());
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }

    @Test
    public void goodEvaluateOpensMarketAndSurvivesNoMarket() {
        MainActivity home = start(MainActivity.class, null);
        click(home.leftView, "给个好评");
        // The first click starts a VIEW intent for the app's market page.
        Intent market = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obmeren.client", market.getDataString());

        // No app takes market: links; the screen goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home.leftView, "给个好评");
        // With checkActivities on, starting an unresolvable intent throws. The screen must catch
        // that, so no intent is recorded and the screen stays open.
        assertNull(nextStarted(home));
        assertFalse(home.isFinishing());
    }
}

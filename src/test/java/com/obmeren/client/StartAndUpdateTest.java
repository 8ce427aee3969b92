/*
 * Tests MainActivity's start-up against the local server. The splash view hides after two seconds.
 * A privacy consent dialog offers two links, and declining it closes the screen, while agreeing
 * stores the choice. Permissions are then requested, and the update check runs only once all are
 * granted. A second test makes the server's update forced: cancel is blocked, a failed download
 * restores the button, and a retry ends with an install intent served through the app's
 * FileProvider.
 */
package com.obmeren.client;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmeren.client.activity.WebViewActivity;
import com.obmeren.client.res.CheckUpdateRes;
import com.obmeren.client.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndUpdateTest extends AppTestCase {
    /**
     * The permissions the screen requests, in the order it requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The splash layer must be visible at start and gone once the main looper has run two seconds
     * of posted work.
     */
    private MainActivity startAfterSplash() {
        MainActivity home = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_start).getVisibility());
        shadowOf(getMainLooper()).idleFor(2, SECONDS);
        assertEquals(View.GONE, home.findViewById(R.id.rl_start).getVisibility());
        return home;
    }

    /**
     * Polls until a showing dialog other than before appears, so the previous dialog can't satisfy
     * the check.
     */
    private static Dialog newDialog(Dialog before) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void consentLinksAgreementAndConfigRequest() throws Exception {
        // The server runs before the screen starts, so its requests reach it.
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are denied, so after consent the screen has to ask for them.
        shadowOf(app).denyPermissions(PERMISSIONS);
        MainActivity declined = startAfterSplash();
        Dialog consent = newDialog(null);
        consent.findViewById(R.id.tv_cancel).performClick();
        assertTrue(declined.isFinishing());

        // A second launch shows the consent again because nothing was stored.
        MainActivity home = startAfterSplash();
        consent = newDialog(consent);
        TextView text = consent.findViewById(R.id.tv_provacy);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String name = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            link.onClick(text);
            Intent web = nextStarted(home);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Each link opens WebViewActivity with type 1 when its text ends with the suffix
            // checked here and 0 otherwise. The link text names the failing case.
            assertEquals(name, name.endsWith("隐私政策》") ? 1 : 0, web.getIntExtra("type", -1));
        }

        // Agreeing stores agreeProvacy. With permissions still denied, it shows a toast and
        // requests all three with code 1001.
        consent.findViewById(R.id.tv_agree).performClick();
        assertFalse(consent.isShowing());
        assertTrue(app.getSharedPreferences("policy", Context.MODE_PRIVATE).getBoolean("agreeProvacy", false));
        assertEquals("请前往设置授权访问内存权限", latestToast());
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);

        // the user refuses the camera, then grants all: only then the config is asked for
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("请求权限失败，请允许相关权限后再试", latestToast());
        // The runtime state is granted to match the all-granted result passed next.
        shadowOf(app).grantPermissions(PERMISSIONS);
        home.onRequestPermissionsResult(1001, PERMISSIONS, granted);
        Dialog update = newDialog(consent);
        // The update text comes from the server's reply. Cancel is visible because this update is
        // not forced.
        assertEquals("1.新增证件照排版\n2.修复已知问题", ((TextView) update.findViewById(R.id.update_app_content)).getText().toString());
        View cancel = update.findViewById(R.id.update_app_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(update.isShowing());

        // the installed version is the one the server offers: no update dialog
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        // onSuccess is called directly with a reply whose version equals the installed one. The
        // latest dialog must still be the old update dialog.
        home.onSuccess(JsonUtils.fromJson("{\"data\":{\"appInfo\":{\"version\":\"1.1\"}}}", CheckUpdateRes.class));
        idle();
        assertSame(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateDownloadsAndStartsInstall() throws Exception {
        // Reads the server's data file, marks version 1.0 as forced, and points the server at the
        // edited copy through a system property.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/stub-server.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("app").addProperty("forceUpgradeVersion", "1.0");
        File file = File.createTempFile("stub-server", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.getPath());
        try {
            startServer();
        } finally {
            // Cleared in finally, so later tests start the server with its default data.
            System.clearProperty("stubserver.data");
        }
        // Consent is stored beforehand, so no consent dialog comes first and the first new dialog
        // is the update.
        RuntimeEnvironment.getApplication().getSharedPreferences("policy", Context.MODE_PRIVATE)
                .edit().putBoolean("agreeProvacy", true).commit();
        MainActivity home = startAfterSplash();
        Dialog update = newDialog(null);

        View cancel = update.findViewById(R.id.update_app_cancel);
        // In a forced update cancel is hidden. Clicking it anyway only shows a toast and keeps the
        // dialog open.
        assertEquals(View.GONE, cancel.getVisibility());
        cancel.performClick();
        assertEquals("强制升级中,无法取消", latestToast());
        assertTrue(update.isShowing());

        // a folder in the apk's place makes the download fail: the update button comes back
        File apk = new File(Environment.getExternalStorageDirectory(), "Scanner/.Cache/app.apk");
        File blocker = new File(apk, "x");
        blocker.mkdirs();
        View button = update.findViewById(R.id.update_app_btn);
        button.performClick();
        // The button hides while downloading and must come back once the failure toast shows.
        assertEquals(View.GONE, button.getVisibility());
        waitFor(() -> "下载地址有误".equals(latestToast()));
        assertEquals(View.VISIBLE, button.getVisibility());
        blocker.delete();

        button.performClick();
        // The download runs off the main thread, so the test polls until the install intent is
        // started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is shared through the app's FileProvider authority, and the dialog shows full
        // progress and closes.
        assertEquals("com.obmeren.client.FileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/Scanner/.Cache/app.apk"));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.update_app_progressbar)).getProgress());
        assertEquals("下载成功", ((TextView) update.findViewById(R.id.update_app_progress)).getText().toString());
        assertFalse(update.isShowing());
        waitFor(() -> apk.length() == 2048);
    }
}

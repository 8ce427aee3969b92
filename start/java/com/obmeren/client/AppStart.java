package com.obmeren.client;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obmeren.client.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in server of stubs/.
 * It starts the server, points the service settings at it, creates MyApplication and MainActivity
 * as Android would, lets the splash pass and prints what the screen shows; then agrees to the
 * consent dialog as a user would and prints what the config answer brings.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        server.start();
        try {
            MyApplication.backendUrl = server.getBaseUrl();
            MyApplication.wxApiUrl = server.getBaseUrl();
            MyApplication.ocrUrl = server.getBaseUrl();
            MyApplication.translateUrl = server.getBaseUrl();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);

            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing()) {
                System.out.println("[app] consent dialog: " + ((TextView) consent.findViewById(R.id.tv_provacy)).getText());
                System.out.println("[app] tapping agree");
                consent.findViewById(R.id.tv_agree).performClick();
            }
            // The config request goes out on OkHttp's thread; its answer comes back on the main looper.
            Dialog update = null;
            for (int i = 0; i < 100 && update == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != consent && latest != null && latest.isShowing()) {
                    update = latest;
                }
            }
            if (update != null) {
                System.out.println("[app] update dialog: " + ((TextView) update.findViewById(R.id.update_app_content)).getText());
            }
            GridView folders = activity.findViewById(R.id.gv_folds);
            boolean empty = activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
            System.out.println("[app] home: " + (empty ? "no folders yet" : folders.getAdapter().getCount() + " folders")
                    + ", user: " + ((TextView) activity.findViewById(R.id.tv_mainUserName)).getText());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}

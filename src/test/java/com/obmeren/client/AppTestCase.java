package com.obmeren.client;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.obmeren.client.base.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the Robolectric tests: the app's permissions granted, the statics that outlive a
 * test (the application singleton, the cached user, EventBus) reset, screens started as Android
 * would, and the stand-in server of stubs/ when a test talks to the services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Every screen a test started, so resetStatics can shut down those still open.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected StubServer server;

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider caches its roots in a static: drop the previous test's external storage dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void resetStatics() {
        // Screens are torn down before the statics are cleared, so their teardown still runs with
        // the app state set.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the test
            }
        }
        if (server != null) {
            server.stop();
        }
        // Cleared so the next test gets a fresh application, no cached user and an EventBus with
        // no subscribers left over.
        ReflectionHelpers.setStaticField(MyApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "currentUser", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Starts the stand-in server on a free port and points every service setting at it. */
    protected StubServer startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new StubServer(0);
        server.start();
        MyApplication.backendUrl = server.getBaseUrl();
        MyApplication.wxApiUrl = server.getBaseUrl();
        MyApplication.ocrUrl = server.getBaseUrl();
        MyApplication.translateUrl = server.getBaseUrl();
        return server;
    }

    /** Creates, starts and resumes a screen with the given Intent (null: a plain one) and idles the main looper. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A given Intent is changed in place to target cls.
        Intent i = intent != null ? intent : new Intent();
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup() runs create, start, postCreate, resume and visible, as Android would.
        ActivityController<T> controller = Robolectric.buildActivity(cls, i).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: answers from the network arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds with 25 ms sleeps, about the 10 s the failure message names.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in 10 s");
    }

    /** The view under root showing exactly this text; the last one when several do, null when none. */
    protected static View byText(View root, String text) {
        // Depth-first; a later match overwrites an earlier one, so the last in tree order wins.
        View found = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = byText(((ViewGroup) root).getChildAt(i), text);
            found = child != null ? child : found;
        }
        return found;
    }

    /** Clicks the view under root that shows this text, as a user would, and idles the main looper. */
    protected static void click(View root, String text) {
        // Throws NullPointerException when no view shows the text.
        byText(root, text).performClick();
        idle();
    }

    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

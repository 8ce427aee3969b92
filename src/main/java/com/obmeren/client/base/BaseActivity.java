/*
 * Base screen for the app's activities. onCreate inflates the layout from getLayoutId, binds
 * views, locks the screen to portrait, registers with EventBus and ActivityStack and wires the
 * shared header, then calls the subclass hooks initViews, initData and initListeners in that
 * order. Each activity also gets an ApiClient that reports back to itself through ApiListener, and
 * the shared HttpClient. Three kinds of busy dialog are kept as fields and torn down in onDestroy,
 * along with the EventBus registration, the ActivityStack entry and pending Volley requests.
 * Resources are forced to the default configuration so the system font size setting does not scale
 * text.
 */
package com.obmeren.client.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmeren.client.R;
import com.obmeren.client.dialog.DialogWrapper;
import com.obmeren.client.dialog.LoadingDialog;
import com.obmeren.client.http.ApiClient;
import com.obmeren.client.http.ApiListener;
import com.obmeren.client.http.HttpClient;
import com.obmeren.client.http.VolleyManager;
import com.obmeren.client.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends PermissionsActivity implements ApiListener {

    /**
     * Set to this in onCreate, so inner classes can reach the activity without a qualified this.
     */
    protected BaseActivity activity;
    protected LinearLayout headLayout;//顶部栏
    protected TextView leftText;//左文本
    protected TextView titleText;//标题
    protected TextView rightText;//右文本
    protected ImageView rightImage;//右图标
    protected ImageView leftImage;//左图标 (一般返回上一页面)

    /**
     * Built in onCreate with this activity passed twice, so it serves as both the context and the
     * ApiListener that receives results.
     */
    protected ApiClient presenter;

    protected HttpClient httpClient;

    protected ProgressDialog progressDialog;

    /**
     * dialog
     */
    LoadingDialog loadingDialog; // 加载框
    DialogWrapper waitDialog; // 加载框

    /**
     * Set back to false by dismissProgress once the dialog has been dismissed.
     */
    protected boolean progressShowing = false;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Must come before ButterKnife.bind and initHeader, because both look up views in this
        // layout.
        setContentView(getLayoutId());

        ButterKnife.bind(this);
        // Portrait is the default; a subclass can call setPortrait(false) later, for example in
        // initViews, to switch to landscape.
        setPortrait(true);//设置屏幕方向,default setPortrait(true)
        // EventBus only accepts a class with at least one @Subscribe method, and onEventMainThread
        // supplies it; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        activity = this;
        ActivityStack.addActivity(this);
        presenter = new ApiClient(this, this);
        // bindHeader is called from here, so subclasses receive the header views before initViews
        // runs.
        initHeader();
        httpClient = HttpClient.getInstance(getApplicationContext());

        initViews();
        // An IllegalAccessException from initData is only printed, and initListeners still runs
        // afterwards.
        try {
            initData();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        initListeners();
    }

    /**
     * 设置Activity为竖屏或横屏
     */
    protected void setPortrait(boolean portrait) {
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initHeader() {
        // In a layout without a view with id ll_head, the header is not wired and the header
        // fields stay null.
        headLayout = findViewById(R.id.ll_head);
        applyStatusBarPadding(headLayout);

        if (headLayout != null) {
            LinearLayout back = findViewById(R.id.wld_view_back_read);
            leftText = findViewById(R.id.wld_head_left_tv);
            titleText = findViewById(R.id.wld_text_task);
            rightText = findViewById(R.id.wld_head_right_text);
            rightImage = findViewById(R.id.wld_head_right_img);
            leftImage = findViewById(R.id.wld_head_left_img);
            // The subclass fills in the title and the right-side controls; leftText and leftImage
            // are not passed and are reached through the fields.
            bindHeader(back, titleText, rightText, rightImage);
            // The back area goes through clickBack, which a subclass can override to intercept the
            // tap.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }
    }

    /**
     * Makes the status bar translucent so the window draws beneath it, then grows the view by the
     * status bar height and pads its top by the same amount, so its content keeps its old height
     * below the bar. For example, a 48 px header with a 24 px status bar becomes 72 px tall with
     * 24 px top padding, leaving 48 px for content. It does nothing for a null view or below
     * KitKat.
     */
    protected void applyStatusBarPadding(View targetView) {
        if (targetView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //获取状态栏高度
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
                ViewGroup.LayoutParams targetViewLayoutParams = targetView.getLayoutParams();
                targetViewLayoutParams.height = targetViewLayoutParams.height + statusBarHeight;
                targetView.setLayoutParams(targetViewLayoutParams);

                //设置状态栏高度的padding
                targetView.setPadding(0, statusBarHeight, 0, 0);//给上面布局设置状态栏高度的padding
            }
        }
    }

    protected void clickBack() {
        onBackPressed();
    }

    /**
     * Normally already set in onCreate; this fallback covers calls made before that.
     */
    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClient.getInstance(this);
        }
        return httpClient;
    }

    /**
     * Any exception from isShowing or dismiss is printed and swallowed, so the rest of onDestroy
     * still runs.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressShowing = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // The first call creates the dialog and starts its animation; later calls restart it only
        // when the dialog is not already showing, so repeated calls do not stack.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.startAnimation();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.startAnimation();
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Stops the animation only while the dialog reports that it is showing; the dialog object
        // is kept for the next showLoading.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.stopAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            try {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty handler for String events, delivered on the main thread; subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {

    }

    @Override
    protected void onDestroy() {
        // Event delivery stops and the ActivityStack entry goes first, then this activity's Volley
        // requests are cancelled, then every dialog is closed while the window still exists, and
        // only then is super called.
        EventBus.getDefault().unregister(this);
        ActivityStack.finishActivity(this);
        VolleyManager.cancelRequest(this);
        hideWaitDialog();
        hideLoading();
        dismissProgress();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here by finishing the activity directly and reporting the key as
        // consumed; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        //禁止字体大小跟随系统字体大小的设置
        Resources res = super.getResources();
        // On every call a fresh default Configuration is applied to the resources, which sets the
        // font scale back to 1 whatever the system setting is.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Starts goClass with a bare Intent; a screen that needs extras has to build its own Intent.
     */
    protected void openActivity(Class<?> goClass) {
        Intent intent = new Intent(this, goClass);
        this.startActivity(intent);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData() throws IllegalAccessException;

    protected abstract void initListeners();

    /**
     * Receives the back area and the header views; it is called only when the layout has the
     * ll_head view.
     */
    protected abstract void bindHeader(LinearLayout back, TextView titleText, TextView rightText, ImageView rightImage);
}

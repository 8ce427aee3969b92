/*
 * Serves as the home screen. After a two-second start overlay it either shows a consent dialog or
 * checks camera and storage permissions and posts a config request, and a CheckUpdateRes reply in
 * onSuccess may open an update dialog. On each resume it reloads the folder grid from
 * ParentFolderRepository, dropping folders that hold no photos, and refreshes the avatar and
 * nickname from MyApplication's current user. The type filter in selectedType is kept between
 * reloads, and folders is the same list given to the adapter, so grid positions index into it.
 * Public click methods taking a View drive the drawer, account, settings, store and WeChat-share
 * actions.
 */
package com.obmeren.client;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obmeren.client.adapter.ParentFolderAdapter;
import com.obmeren.client.activity.BuyDiscernActivity;
import com.obmeren.client.activity.PersonCenterActivity;
import com.obmeren.client.activity.PhotoListActivity;
import com.obmeren.client.activity.RecycleBinActivity;
import com.obmeren.client.activity.SettingActivity;
import com.obmeren.client.activity.WebViewActivity;
import com.obmeren.client.activity.WxLoginActivity;
import com.obmeren.client.dao.ParentFolderRepository;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dialog.TipDialog;
import com.obmeren.client.dialog.TypePopup;
import com.obmeren.client.dialog.UpdateAppDialog;
import com.obmeren.client.certificateCamera.CameraActivity;
import com.obmeren.client.utils.StatusBarUtil;
import com.obmeren.client.utils.ImageLoadUtil;
import com.obmeren.client.utils.BitmapUtil;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.res.CheckUpdateData;
import com.obmeren.client.res.CheckUpdateRes;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity {

    @BindView(R.id.head)
    LinearLayout rlHead;

    @BindView(R.id.leftView)
    LinearLayout leftView;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.gv_folds)
    GridView gv_folds;

    @BindView(R.id.markView)
    View markView;

    @BindView(R.id.img_mainHead)
    ImageView img_mainHead;

    @BindView(R.id.img_head)
    ImageView img_head;

    @BindView(R.id.tv_mainUserName)
    TextView tv_mainUserName;

    @BindView(R.id.tv_userName)
    TextView tv_userName;

    ParentFolderAdapter folderAdapter;

    /**
     * Set only by loadFolders and passed to folderAdapter, so a grid position from a click indexes
     * it directly; it is null when the repository returns null.
     */
    ArrayList<ParentFolderInfo> folders;

    /**
     * -1 means no type filter, so loadFolders lists every folder; any other value goes to
     * findByType. The type popup sets it, and it survives the reload in onResume.
     */
    int selectedType = -1;

    @BindView(R.id.rl_start)
    RelativeLayout rl_start;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_center;
    }

    @Override
    protected void initViews() {
        adjustHeadPadding();

        folderAdapter = new ParentFolderAdapter(this);
        gv_folds.setAdapter(folderAdapter);
        gv_folds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for folders because the adapter was last fed this same list.
                openFolder(folders.get(position));
            }
        });
        gv_folds.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the confirm callback deletes the folder that was pressed,
                // even if folders is replaced later.
                final ParentFolderInfo folder = folders.get(position);
                TipDialog dialog = new TipDialog(activity, "确认删除该文件夹吗？", null);
                dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                    @Override
                    public void clickSure(Object obj) {
                        // Deletes first and then reloads, so folders and the adapter both drop the
                        // removed folder together.
                        deleteFolder(folder);
                        loadFolders();
                    }
                });
                // Returning true consumes the long press, so the plain item click does not also
                // open the folder.
                return true;
            }
        });

        // Keeps the start overlay rl_start up for 2000 ms, then hides it and chooses between the
        // consent dialog and the config request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_start.setVisibility(View.GONE);

                        SharedPreferences sp = getSharedPreferences("policy", MODE_PRIVATE);
                        // The consent flag is written only by the agree button in showPrivacyDialog, so
                        // until then every launch shows the consent dialog instead of requesting
                        // config.
                        if (sp.getBoolean("agreeProvacy", false)) {
                            // Config is requested here only when all three permissions are already
                            // granted; otherwise checkPermissions asks for them and
                            // onRequestPermissionsResult sends the request later.
                            if (checkPermissions()) {
                                requestConfigData();
                            }
                        } else {
                            showPrivacyDialog();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Builds a consent dialog whose text joins five spans, two of them links that open
     * WebViewActivity with type 1 and type 0. Cancel finishes the activity; agree stores the flag
     * read by initViews and then follows the same permission-then-config path.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.dialog_agree_provacy, null);
        dialog.setContentView(dialogView);
        // Neither back nor an outside touch closes it, so the user must pick cancel or agree.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Clearing the window background leaves only the inflated layout's own background
            // visible.
            dialogWindow.setBackgroundDrawable(null);
            dialogWindow.setAttributes(lp);
            dialog.show();
            SpannableString sp1 = new SpannableString("欢迎使用“" + getString(R.string.app_name) + "”！我们非常重视每一位用户的信息和隐私保护。在您使用“" + getString(R.string.app_name) + "”服务前，请仔细阅读");
            SpannableString sp2 = new SpannableString("《" + getString(R.string.app_name) + "隐私政策》");
            SpannableString sp3 = new SpannableString("和");
            SpannableString sp4 = new SpannableString("《" + getString(R.string.app_name) + "APP服务协议》");
            SpannableString sp5 = new SpannableString("，我们将严格按照各项条款使用您的个人信息，为您提供更好的服务。");
            // Each clickable span covers its whole string and paints it in the link colour, while
            // the plain spans between them stay untouched.
            sp2.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0085ff"));
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("type", 1));
                }
            }, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp4.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0085ff"));
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("type", 0));
                }
            }, 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvProvacy = dialogView.findViewById(R.id.tv_provacy);
            tvProvacy.append(sp1);
            tvProvacy.append(sp2);
            tvProvacy.append(sp3);
            tvProvacy.append(sp4);
            tvProvacy.append(sp5);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it
            // the links would not respond.
            tvProvacy.setMovementMethod(LinkMovementMethod.getInstance());
            // A fully transparent highlight hides the coloured box that would otherwise flash over
            // a tapped link.
            tvProvacy.setHighlightColor(Color.parseColor("#00000000"));
            // Declining closes the whole activity, since the dialog has no other way to be
            // dismissed.
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
            dialogView.findViewById(R.id.tv_agree).setOnClickListener(v -> {
                SharedPreferences sp = getSharedPreferences("policy", MODE_PRIVATE);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see true.
                sp.edit().putBoolean("agreeProvacy", true).apply();
                if (checkPermissions()) {
                    requestConfigData();
                }
                dialog.dismiss();
            });
        }
    }

    /**
     * Removes every photo whose folder id matches before removing the folder itself. A null folder
     * does nothing, and a null photo list skips straight to deleting the folder.
     */
    private void deleteFolder(ParentFolderInfo folder) {
        if (folder != null) {
            ArrayList<PhotoInfo> childList = PhotoRepository.findByFolderId(folder.getId());
            if (childList != null) {
                for (int i = 0; i < childList.size(); i++) {
                    PhotoRepository.deletePhoto(childList.get(i));
                }
            }

            ParentFolderRepository.deleteFolder(folder);
        }
    }

    /**
     * Reads the current user each time it runs on the UI thread. With no user it shows the default
     * avatar and the sign-in label and closes the drawer, so a signed-out user is not left inside
     * it.
     */
    private void updateUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MyApplication.getCurrentUser() != null) {
                    ImageLoadUtil.load(activity, MyApplication.getCurrentUser().getAvatarUrl(), img_mainHead);
                    ImageLoadUtil.load(activity, MyApplication.getCurrentUser().getAvatarUrl(), img_head);
                    tv_mainUserName.setText(MyApplication.getCurrentUser().getNickname());
                    tv_userName.setText(MyApplication.getCurrentUser().getNickname());
                } else {
                    img_mainHead.setImageResource(R.mipmap.main_head_default);
                    img_head.setImageResource(R.mipmap.main_head_default);
                    tv_mainUserName.setText("注册/登录");
                    tv_userName.setText("注册/登录");
                    drawerLayout.closeDrawer(leftView);
                }
            }
        });
    }

    /**
     * Posts sysType, version and uid to the config endpoint, with uid as an empty string when no
     * user is signed in. The reply comes back through onSuccess as a CheckUpdateRes.
     */
    private void requestConfigData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysType", "1");
        map.put("version", "1");
        map.put("uid", (MyApplication.getCurrentUser() == null ? "" : MyApplication.getCurrentUser().getUid()));
        presenter.post(MyApplication.backendUrl + "/scanning/app/configdata", map, CheckUpdateRes.class);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up folders and photos that changed while another
        // activity was in front.
        loadFolders();
        updateUserInfo();
    }

    /**
     * Chooses all folders or those of selectedType, then drops folders with no photos. For
     * example, with A, B, C where B is empty, removing index 1 shifts C into index 1, and i--
     * makes the loop test C next instead of skipping it.
     */
    private void loadFolders() {
        if (selectedType == -1) {
            folders = ParentFolderRepository.findAll();
        } else {
            folders = ParentFolderRepository.findByType(selectedType);
        }

        if (folders != null) {
            // 不显示没有图片的文件夹
            for (int i = 0; i < folders.size(); i ++) {
                ArrayList<PhotoInfo> childList = PhotoRepository.findByFolderId(folders.get(i).getId());
                if (childList == null || childList.size() == 0) {
                    folders.remove(i);
                    i--;
                }
            }
        }
        // The empty view shows for a null list as well as an empty one.
        emptyView.setVisibility(folders == null || folders.size() == 0 ? View.VISIBLE : View.GONE);
        folderAdapter.setFolders(folders);
    }

    @Override
    protected void initListeners() {
        // Tapping the drawer panel outside its child controls closes the drawer.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(leftView);
            }
        });
    }

    @Override
    protected void bindHeader(LinearLayout llCommonHeadParent, TextView tvTitle, TextView tvRight, ImageView imgRight) {

    }

    @Override
    public void onSuccess(BaseRes baseRes) {
        // Only the config reply is handled; any other response type passes through unused.
        if (baseRes instanceof CheckUpdateRes) {
            CheckUpdateRes configRes = (CheckUpdateRes) baseRes;
            if (configRes != null && configRes.data != null) {
                CheckUpdateData data = configRes.data;
                String versionName = AppUtils.getVersionName(this);
                // The update is forced only when the server's force-upgrade version string equals
                // the installed version name; for example, "1.2" from the server with "1.2"
                // installed makes the dialog forced, and an empty value never does.
                boolean forceUpdate = !TextUtils.isEmpty(data.getForceUpgradeVersion()) && data.getForceUpgradeVersion().equals(versionName);
                // Any server version other than the installed version name shows the update dialog,
                // so the check is a string comparison and not a version order.
                if (data.getAppInfo() != null && !TextUtils.equals(versionName, data.getAppInfo().getVersion())) {
                    //弹出更新dialog
                    UpdateAppDialog updateAppDialog = new UpdateAppDialog(this, data.getAppInfo().getIntro(), forceUpdate, data.getAppInfo().getDownloadUrl());
                    updateAppDialog.show();
                }
            }
        }
    }

    @Override
    public void onFailure(Class<? extends BaseRes> resCls, String e) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> resCls, String errorMsg, int errorCode) {

    }


    /**
     * Grows the header by the status-bar height and pads its top by the same amount, so under a
     * translucent status bar the header colour fills the bar area while its content sits below it.
     * For example, a header of height 56 with a bar of 24 becomes 80 tall with a top padding of
     * 24. Below KitKat only the background is set.
     */
    private void adjustHeadPadding() {
        rlHead.setBackgroundResource(R.color.head_color);
        if (rlHead == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = rlHead.getLayoutParams();
            params.height += statusHeight;
            rlHead.setLayoutParams(params);
            rlHead.setPadding(0, statusHeight, 0, 0);
        }
    }

    /**
     * Opening a folder needs the same permissions as the camera; the folder travels as the
     * parentFolder extra.
     */
    private void openFolder(ParentFolderInfo folder) {
        if (checkPermissions()) {
            startActivity(new Intent(this, PhotoListActivity.class).putExtra("parentFolder", folder));
        }
    }

    /**
     * Returns true only when camera, write storage and read storage are all granted. Otherwise it
     * shows a toast, requests all three under code 1001 and returns false, so the caller's action
     * is skipped and the user must try again.
     */
    private boolean checkPermissions() {
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "请前往设置授权访问内存权限", Toast.LENGTH_SHORT).show();
            //没有授权，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                    , 1001);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // The outcome is judged by the first result, which is the camera permission given
                // the order used in checkPermissions.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请求权限失败，请允许相关权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    requestConfigData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A signed-in user opens the drawer; without a user the tap goes to WxLoginActivity instead.
     */
    public void clickHead(View view) {
        if (MyApplication.getCurrentUser() != null) {
            drawerLayout.openDrawer(leftView);
        } else {
            openActivity(WxLoginActivity.class);
        }
    }

    public void clickCamera(View view) {
        if (checkPermissions()) {
            // Capture starts only once permissions are granted; otherwise the tap only triggers
            // the permission request.
            CameraActivity.start(this, 7, null);
        }
    }

    public void clickCenter(View view) {
        openActivity(PersonCenterActivity.class);
    }

    public void clickRecycleBin(View view) {
        openActivity(RecycleBinActivity.class);
    }

    public void clickBuy(View view) {
        openActivity(BuyDiscernActivity.class);
    }

    public void clickSetting(View view) {
        openActivity(SettingActivity.class);
    }

    public void clickChooseType(View view) {
        // The listener stores the chosen type in selectedType and reloads the grid with it at
        // once.
        new TypePopup(this, markView, new TypePopup.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int type) {
                selectedType = type;
                loadFolders();
            }
        });
    }

    public void clickBack(View view) {
        drawerLayout.closeDrawer(leftView);
    }

    public void clickGoodEvaluate(View view) {
        openMarket();
    }

    public void clickRecommend(View view) {
        shareToWeChat();
    }

    /**
     * Opens this package's store page through the market scheme; if no app handles that scheme,
     * the exception is only logged.
     */
    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + "com.obmeren.client");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a web-page card to a WeChat chat through the SDK client held in MyApplication. The
     * launcher icon is scaled to 150 by 150 for the thumbnail, and the full-size bitmap is
     * recycled once the scaled copy exists.
     */
    private void shareToWeChat() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://api.scanner-vendor.example/h5/scanning/xiazaiAPP.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "图片扫描全能王";
        msg.description = "免费使用的图文识别软件，支持全能扫描拍照识别技术，是图片转文字中直接支持文字提取及文字编写功能，还支持拍图识字翻译。使用该软件我们在不需要借助扫描，就可以实现据图片扫描。";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        byte[] bytes = BitmapUtil.bmpToByteArray(thumbBmp, true);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id joins the type with the current time in milliseconds, so each request
        // carries its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * For example, "webpage" at time 1000 gives "webpage1000", and a null type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

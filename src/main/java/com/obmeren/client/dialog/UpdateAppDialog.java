/*
 * Shows an app update prompt, downloads the new package on a background thread, and opens the
 * system installer when the download completes. The constructor only stores options and creates a
 * Handler. show builds the dialog, and the update button starts a FileDownloader thread that
 * reports progress through onProgress. onProgress posts each value to the handler, so the progress
 * bar, the error case and the install launch all run on the handler's thread.
 */
package com.obmeren.client.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obmeren.client.R;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.http.FileDownloader;

import java.io.File;

public class UpdateAppDialog implements FileDownloader.ProgressListener {
    AlertDialog dialog;
    View view;
    Context context;
    View contentLayout;
    View progressLayout;
    String updateContent;
    boolean forceUpdate;
    String downloadUrl;
    /**
     * Must match the directory and file name passed to FileDownloader in startDownload, since the
     * installer opens apkPath.
     */
    String cacheDir = Environment.getExternalStorageDirectory().toString() + "/Scanner/.Cache/";
    String apkPath = Environment.getExternalStorageDirectory().toString() + "/Scanner/.Cache/app.apk";
    TextView contentText;
    TextView progressText;
    Handler handler;
    ProgressBar progressBar;
    Button updateButton;
    ImageButton cancelButton;
    FileDownloader downloader;
    /**
     * Stops a second download thread from starting. It is reset only when a negative progress
     * value arrives.
     */
    boolean downloading;

    public UpdateAppDialog(Context context, String content, boolean forceUpdate, String downloadUrl) {
        this.context = context;
        this.updateContent = content;
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        // The no-argument Handler binds to the current thread's Looper, so the dialog must be
        // constructed on the main thread for the UI updates to work.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.arg1) {
                    case 1001:
                        int percent = message.arg2;
                        progressBar.setProgress(percent);
                        // A negative value is treated as a failed download. A toast is shown,
                        // downloading is cleared and the update button reappears so the user can
                        // retry.
                        if(percent < 0) {
                            ToastUtils.show(MyApplication.getInstance(), "下载地址有误");
                            downloading = false;
                            updateButton.setVisibility(View.VISIBLE);
                        } else {
                            // For example, a progress of 42 shows "正在下载42 %".
                            progressText.setText("正在下载" + percent + " %");
                        }
                        // At 100 the downloading text is replaced by the success text and the
                        // installer is launched for apkPath.
                        if (percent == 100) {
                            progressText.setText("下载成功");
                            Intent intent = new Intent(Intent.ACTION_VIEW); // 安装新版应用
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配Android7.0
                                Uri contentUri = FileProvider.getUriForFile(
                                        MyApplication.getInstance().getApplicationContext(),
                                        "com.obmeren.client.FileProvider",
                                        new File(apkPath));
                                // From Android 7.0 a FileProvider content URI with a read grant is
                                // used, because plain file URIs may not be passed to other apps
                                // there.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else { // 适配Android7.0之前版本
                                // Older versions accept a plain file URI. NEW_TASK lets the intent
                                // start even when the context is not an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                            }
                            UpdateAppDialog.this.context.startActivity(intent);
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };
    }

    public void show() {
        // A new dialog is built on each show call. Back and outside taps cannot close it, so only
        // the cancel button or a finished download closes it.
        dialog = new AlertDialog.Builder(context, R.style.UploadImgDiaLog).create();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        contentLayout = view.findViewById(R.id.update_app_content_view);
        progressLayout = view.findViewById(R.id.update_app_progress_view);
        cancelButton = (ImageButton) view.findViewById(R.id.update_app_cancel);
        updateButton = (Button) view.findViewById(R.id.update_app_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.update_app_progressbar);
        progressText = (TextView) view.findViewById(R.id.update_app_progress);
        contentText = (TextView) view.findViewById(R.id.update_app_content);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressText.setText("0 %");
        if(forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // With empty content the layout's own text and button label stay in place.
        if(!AppUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
            updateButton.setText("马上更新");
        }
        // The dialog opens on the description, and the progress area appears only once a download
        // starts.
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        updateButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
    }

    @Override
    public void onProgress(int progress) {
        // Called from the download thread. Wrapping the value in a message moves the UI work onto
        // the handler's thread.
        if(handler != null) {
            Message msg = new Message();
            msg.arg1 = 1001;
            msg.arg2 = progress;
            handler.sendMessage(msg);
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener type serves both buttons and chooses the action from the clicked view's
            // id.
            switch (v.getId()) {
                case R.id.update_app_btn:
                    startDownload();
                    break;
                case R.id.update_app_cancel:
                    cancelDownload();
                    break;
            }
        }
    }

    private void startDownload() {
        // Repeated taps while a download is running do nothing.
        if(!downloading) {
            downloader = new FileDownloader(context, downloadUrl, cacheDir, "app.apk");
            downloader.setListener(this);
            new Thread(downloader).start();
            downloading = true;
            progressLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }
    }

    private void cancelDownload() {
        // Under a forced update, cancel only shows a toast. Otherwise it stops any started
        // download and closes the dialog.
        if(forceUpdate) {
            Toast.makeText(context, "强制升级中,无法取消", Toast.LENGTH_SHORT).show();
        } else {
            if(downloader != null) {
                downloader.stop();
            }
            dialog.dismiss();
        }
    }
}

/*
 * Offers four export actions for selected photos: share the images, or share a PDF built from
 * them, each with share type 0 or 1 passed to AppUtils. The constructor refuses a null or empty
 * list with a toast and builds no dialog. Otherwise it stores the photos and shows a full-width
 * dialog. PDF sharing writes a fresh file under a hidden share folder on external storage, then
 * hands it to AppUtils.shareFile.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.utils.PdfUtils;
import com.obmeren.client.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class ShareDialog {

    Dialog dialog;
    Context context;
    ArrayList<PhotoInfo> photos = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();

    public ShareDialog(Context context, ArrayList<PhotoInfo> photos) {
        // In this branch context and dialog stay unset, so the instance holds no dialog.
        if (photos == null || photos.size() == 0) {
            ToastUtils.show(context, "请选择需要导出的照片");
        } else {
            this.context = context;
            this.photos = photos;
            showDialog();
        }
    }

    /**
     * Builds a PDF of every photo, in list order, and shares it with the given type.
     */
    private void sharePdf(int type) {
        String pdfRoot = Environment.getExternalStorageDirectory().toString() + "/Scanner";
        File pdfRootFile = new File(pdfRoot);
        if (!pdfRootFile.exists()) {
            pdfRootFile.mkdirs();
        }
        // The hidden .share folder sits inside the Scanner folder. Each folder is created only if
        // it is missing.
        pdfRoot += "/.share";
        pdfRootFile = new File(pdfRoot);
        if (!pdfRootFile.exists()) {
            pdfRootFile.mkdirs();
        }
        // The timestamp gives each export a separate name per millisecond, e.g.
        // pdf1700000000000.pdf, so earlier shared files are not replaced.
        String pdfPath = pdfRoot + "/pdf" + System.currentTimeMillis() + ".pdf";
        ArrayList<String> filePaths = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            filePaths.add(photo.getFilePath());
        }
        File pdfFile = PdfUtils.createPdf(filePaths, pdfPath);
        AppUtils.shareFile(context, pdfFile, type);
    }

    private void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        TextView jpgShareView = (TextView) view.findViewById(R.id.tv_jpg);
        TextView pdfShareView = (TextView) view.findViewById(R.id.tv_pdf);
        TextView jpgQQShareView = (TextView) view.findViewById(R.id.tv_jpgQQ);
        TextView pdfQQShareView = (TextView) view.findViewById(R.id.tv_pdfQQ);
        TextView cancelShareView = (TextView) view.findViewById(R.id.tv_cancel);
        // Share taps leave the dialog open. Only the cancel entry dismisses it.
        jpgShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享图片
                AppUtils.sharePhotos(photos, context, 0);
            }
        });
        pdfShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享Pdf
                sharePdf(0);
            }
        });
        jpgQQShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享图片到QQ
                AppUtils.sharePhotos(photos, context, 1);
            }
        });
        pdfQQShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享Pdf到QQ
                sharePdf(1);
            }
        });
        cancelShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clearing the decor padding and setting the width to MATCH_PARENT makes the dialog span
        // the full screen width.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }
}

/*
 * Shows a yes/no confirmation with a message and returns an opaque data object to a listener on
 * confirm. The constructor builds and shows the dialog, so setOnConfirmListener and any
 * setCancelClickListener call must come after it.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.client.R;

public class TipDialog {
    Dialog dialog;
    Context context;
    View view;
    TextView tipTitle;
    Button cancelButton;
    Button sureButton;
    OnConfirmListener listener;

    public TipDialog(Context context, String title, Object data) {
        // With an empty or null title nothing is built and context stays null, so the other
        // methods need a dialog that was actually created.
        if (!TextUtils.isEmpty(title)) {
            this.context = context;
            showDialog(title, data);
        }
    }

    public interface OnConfirmListener {
        void clickSure(Object data);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the default cancel handler, so cancel closes the dialog only if the given listener
     * dismisses it.
     */
    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void showDialog(final String title, final Object data) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_tip_yes_no, null);
        tipTitle = (TextView) view.findViewById(R.id.tv_title);
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        sureButton = (Button) view.findViewById(R.id.bt_sure);
        TextView tipText = (TextView) view.findViewById(R.id.tv_tip);
        // The given title text is shown in the tv_tip view.
        tipText.setText(title);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes.
                listener.clickSure(data);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

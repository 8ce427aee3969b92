/*
 * Asks for a mobile number in a dialog and hands a valid one, together with an opaque data object,
 * to a listener. The constructor builds and shows the dialog straight away and prefills any
 * default number. setSureListener must be called before the confirm button is tapped. Confirm
 * first checks the text for emptiness, then checks it with AppUtils.isMobile, and passes it on and
 * dismisses only when both checks pass.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.utils.AppUtils;
import com.obmeren.client.utils.ToastUtils;

public class MobileInputDialog {
    Dialog dialog;
    Context context;
    View view;
    TextView titleView;
    Button cancelButton;
    Button sureButton;
    OnSureListener listener;
    EditText mobileInput;

    public interface OnSureListener {
        void clickSure(String mobile,Object data);
    }

    public void setSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    /**
     * The data object is kept only by the click handler and is returned as-is to the listener.
     */
    public MobileInputDialog(Context context,String defaultMobile,Object data) {
        this.context = context;
        showDialog(defaultMobile,data);
    }

    private void showDialog(String defaultMobile,final Object data) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_input_mobile, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        sureButton = (Button) view.findViewById(R.id.bt_sure);
        mobileInput = (EditText) view.findViewById(R.id.et_mobile);
        // An empty or null default leaves the field blank.
        if(!TextUtils.isEmpty(defaultMobile)) {
            mobileInput.setText(defaultMobile);
        }
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On empty or invalid input a toast is shown and the dialog stays open for
                // correction.
                if(TextUtils.isEmpty(mobileInput.getText().toString())) {
                    ToastUtils.show(context, "手机号不能为空");
                } else if(!AppUtils.isMobile(mobileInput.getText().toString())) {
                    ToastUtils.show(context, "手机号输入有误");
                } else {
                    listener.clickSure(mobileInput.getText().toString(),data);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The dialog is shown before its content view is set. Cancel, back and outside taps all
        // close it without calling the listener.
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}

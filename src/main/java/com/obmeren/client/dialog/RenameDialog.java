/*
 * Collects a new name in a dialog and returns it, together with an opaque data object, to a
 * listener. Building and showing happen in the constructor, so setSureListener must be called
 * before the confirm button is used.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.client.R;

public class RenameDialog {
    Dialog dialog;
    Context context;
    View view;
    TextView titleView;
    EditText nameInput;
    Button cancelButton;
    Button sureButton;

    OnSureListener listener;

    public interface OnSureListener {
        void clickSure(String name, Object data);
    }

    public void setSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public RenameDialog(Context context, Object data) {
        this.context = context;
        showDialog(data);
    }

    private void showDialog( final Object data) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_named, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        sureButton = (Button) view.findViewById(R.id.bt_sure);
        nameInput = (EditText) view.findViewById(R.id.et_newName);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on without checks, so an empty string reaches the listener.
                // The dialog closes after the callback returns.
                listener.clickSure(nameInput.getText().toString(),data);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(view);
        // Back presses and outside taps also close it without a callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Closes the dialog from outside without calling the listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}

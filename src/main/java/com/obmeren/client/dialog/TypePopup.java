/*
 * Shows a drop-down of four filter choices under an anchor and reports the chosen integer type.
 * The constructor builds and shows the popup at once and dims the activity window to half alpha
 * while it is open. Each choice gets its own TypeClickListener carrying a fixed code. A tap
 * reports that code and then dismisses the popup, and the dismiss listener restores full alpha.
 */
package com.obmeren.client.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obmeren.client.R;

public class TypePopup {
    Activity activity;
    View anchor;
    PopupWindow popup;
    OnTypeSelectedListener listener;

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);

    }

    public TypePopup(Activity activity, View anchor, OnTypeSelectedListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        showPopup();
    }

    private void showPopup() {
        if (popup != null) {
            popup.dismiss();
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_choose_type, null);
        // The tv_all entry reports -1, and the others report 6, 7 and 8, values the listener must
        // interpret.
        v.findViewById(R.id.tv_all).setOnClickListener(new TypeClickListener(-1));
        v.findViewById(R.id.tv_idCard).setOnClickListener(new TypeClickListener(6));
        v.findViewById(R.id.tv_word).setOnClickListener(new TypeClickListener(7));
        v.findViewById(R.id.tv_translate).setOnClickListener(new TypeClickListener(8));
        popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        popup.showAsDropDown(anchor, 0, 0);
        // The dimming is applied to the hosting activity's window, not to the popup.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // Any dismissal, by an item tap or an outside touch, sets alpha back to 1 and undoes the
        // dimming set above.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    private class TypeClickListener implements View.OnClickListener {
        private int type;

        public TypeClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            listener.onTypeSelected(type);
            popup.dismiss();
        }
    }

}

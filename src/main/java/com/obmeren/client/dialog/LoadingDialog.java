/*
 * Shows a loading dialog with an animated image, which a back press can close but an outside touch
 * cannot. The constructor creates and shows the dialog. startAnimation starts the animation and
 * shows the dialog, and stopAnimation cancels it and dismisses the dialog.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obmeren.client.R;

public class LoadingDialog {
    Dialog dialog;
    private Animation animation;
    Context context;
    View view;
    ImageView imageView;

   public boolean isShowing() {
        return dialog.isShowing();
    }



    public LoadingDialog(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        // The dialog is already shown here, before any call to startAnimation.
        dialog = new AlertDialog.Builder(context, R.style.loadingDialog).create();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_post, null);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        imageView = (ImageView) view.findViewById(R.id.image_loading_get);
        imageView.setImageResource(R.drawable.loading_circle);
    }

    public void startAnimation() {
        // The animation is loaded again on each call and given a linear interpolator, so it runs
        // at a constant speed.
        animation = AnimationUtils.loadAnimation(context, R.anim.post_dialog);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        imageView.setAnimation(animation);
        animation.start();
        dialog.show();
    }

    /**
     * Call this only after startAnimation, because animation is assigned there.
     */
    public void stopAnimation() {
        animation.cancel();
        dialog.dismiss();
    }
}

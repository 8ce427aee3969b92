/*
 * Attaches CropImageActivity's six annotated view fields to the views with matching ids and
 * detaches them again. The constructor fills the fields, and unbind sets them back to null.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;
import com.obmeren.client.widget.cropview.CilpImageLayout;

public class CropImageActivity_ViewBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  public CropImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view id is absent from the layout or has a different
    // type, so the layout must contain all six ids with these types.
    target.leftRotate_bt = Utils.findRequiredViewAsType(source, R.id.leftRotate_bt, "field 'leftRotate_bt'", ImageView.class);
    target.rightRotate_bt = Utils.findRequiredViewAsType(source, R.id.rightRotate_bt, "field 'rightRotate_bt'", ImageView.class);
    target.tv_crop = Utils.findRequiredViewAsType(source, R.id.tv_crop, "field 'tv_crop'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CilpImageLayout.class);
    target.crop_Image_bt = Utils.findRequiredViewAsType(source, R.id.crop_Image_bt, "field 'crop_Image_bt'", ImageView.class);
    target.cancel_crop_activity_bt = Utils.findRequiredViewAsType(source, R.id.cancel_crop_activity_bt, "field 'cancel_crop_activity_bt'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftRotate_bt = null;
    target.rightRotate_bt = null;
    target.tv_crop = null;
    target.imageView = null;
    target.crop_Image_bt = null;
    target.cancel_crop_activity_bt = null;

    // Dropping the reference lets the activity be collected and marks these bindings as cleared.
    this.target = null;
  }
}

/*
 * Attaches CropImageNewActivity's CilpImageLayout field to the crop_photo_civ view and detaches it
 * on unbind.
 */
package com.obmeren.client.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;
import com.obmeren.client.widget.cropview.CilpImageLayout;

public class CropImageNewActivity_ViewBinding<T extends CropImageNewActivity> implements Unbinder {
  protected T target;

  public CropImageNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails if the layout lacks crop_photo_civ or that view is not a CilpImageLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.crop_photo_civ, "field 'layout'", CilpImageLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;

    this.target = null;
  }
}

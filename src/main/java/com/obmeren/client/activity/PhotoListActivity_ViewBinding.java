/*
 * Binds five views from the PhotoListActivity layout onto that activity's fields: the grid, the
 * top bar, the edit bar, the edit toggle and the folder name label. The constructor must run
 * before the activity uses those fields. unbind nulls them along with the stored target, so
 * calling it a second time throws.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;

public class PhotoListActivity_ViewBinding<T extends PhotoListActivity> implements Unbinder {
  protected T target;

  public PhotoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name goes into the error raised when the id is
    // missing or the view is not of the given class.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_folderName = Utils.findRequiredViewAsType(source, R.id.tv_folderName, "field 'tv_folderName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.rl_top = null;
    target.ll_edit = null;
    target.tv_edit = null;
    target.tv_folderName = null;

    this.target = null;
  }
}

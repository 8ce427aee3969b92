/*
 * Connects the activity's view fields to views looked up by id in source, and clears them again on
 * unbind. The constructor fills each field with a required lookup that fails, naming the field,
 * when an id is missing or has the wrong type. Afterwards, unbind nulls the same eleven fields and
 * the stored target.
 */
package com.obmeren.client;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the bindings are still
   * live.
   */
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'rlHead'", LinearLayout.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.leftView, "field 'leftView'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.gv_folds = Utils.findRequiredViewAsType(source, R.id.gv_folds, "field 'gv_folds'", GridView.class);
    // markView is bound as a plain View, so its lookup performs no type cast.
    target.markView = Utils.findRequiredView(source, R.id.markView, "field 'markView'");
    target.img_mainHead = Utils.findRequiredViewAsType(source, R.id.img_mainHead, "field 'img_mainHead'", ImageView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_mainUserName = Utils.findRequiredViewAsType(source, R.id.tv_mainUserName, "field 'tv_mainUserName'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.rl_start = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rl_start'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.leftView = null;
    target.drawerLayout = null;
    target.gv_folds = null;
    target.markView = null;
    target.img_mainHead = null;
    target.img_head = null;
    target.tv_mainUserName = null;
    target.tv_userName = null;
    target.rl_start = null;
    target.emptyView = null;

    this.target = null;
  }
}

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

/**
 * Assigns each bound view of MainActivity from the inflated source view. The field-name strings
 * show up in lookup error messages.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlHead = Utils.a(source, R.id.head, "field 'rlHead'", LinearLayout.class);
    target.leftView = Utils.a(source, R.id.leftView, "field 'leftView'", LinearLayout.class);
    target.drawerLayout = Utils.a(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.gv_folds = Utils.a(source, R.id.gv_folds, "field 'gv_folds'", GridView.class);
    // markView is kept as a plain View because the activity only uses it as the popup's anchor.
    target.markView = Utils.findRequiredView(source, R.id.markView, "field 'markView'");
    target.img_mainHead = Utils.a(source, R.id.img_mainHead, "field 'img_mainHead'", ImageView.class);
    target.img_head = Utils.a(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_mainUserName = Utils.a(source, R.id.tv_mainUserName, "field 'tv_mainUserName'", TextView.class);
    target.tv_userName = Utils.a(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.rl_start = Utils.a(source, R.id.rl_start, "field 'rl_start'", RelativeLayout.class);
    target.emptyView = Utils.a(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }
}

package com.obmeren.client.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.obmeren.client.R;

/**
 * Binds the grid, header, edit bar and text views of the photo list screen; initViews relies on
 * them being set before it runs.
 */
public class PhotoListActivity_ViewBinding<T extends PhotoListActivity> implements Unbinder {
  protected T target;

  public PhotoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must point to a view of the stated class in the layout, or binding fails.
    target.gridView = a_2.a(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.rl_top = a_2.a(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_edit = a_2.a(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.tv_edit = a_2.a(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_folderName = a_2.a(source, R.id.tv_folderName, "field 'tv_folderName'", TextView.class);
  }
}

/*
 * Binds five TextViews from a layout onto the fields of a PersonCenterActivity, and clears them
 * again. The constructor looks up each view by id under the given root view and assigns it to the
 * target. unbind then nulls those fields and drops the target, so each binding can be unbound only
 * once.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;

public class PersonCenterActivity_ViewBinding<T extends PersonCenterActivity> implements Unbinder {
  protected T target;

  public PersonCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_expend = Utils.findRequiredViewAsType(source, R.id.tv_expend, "field 'tv_expend'", TextView.class);
    target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tv_surplus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_nickName = null;
    target.tv_phone = null;
    target.tv_sum = null;
    target.tv_expend = null;
    target.tv_surplus = null;

    this.target = null;
  }
}

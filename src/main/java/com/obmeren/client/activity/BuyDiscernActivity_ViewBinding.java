/*
 * Connects BuyDiscernActivity's gv_payPackage field to the grid view in the layout, and clears
 * that field again on unbind.
 */
package com.obmeren.client.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;
import com.obmeren.client.widget.MyGridView;

public class BuyDiscernActivity_ViewBinding<T extends BuyDiscernActivity> implements Unbinder {
    protected T target;

    public BuyDiscernActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails when the layout has no view with this id, or when that view is not a MyGridView.
        target.gv_payPackage = Utils.findRequiredViewAsType(source, R.id.gv_payPackage, "field 'gv_payPackage'", MyGridView.class);
    }

    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gv_payPackage = null;

        this.target = null;
    }
}

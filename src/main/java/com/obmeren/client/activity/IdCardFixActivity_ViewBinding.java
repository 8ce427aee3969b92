/*
 * Butter Knife binding for IdCardFixActivity: the constructor looks up seven views in source by id
 * and writes them into the target's fields, and unbind clears those same fields again. The target
 * is held only between the two calls, so unbind must come after construction and may run just
 * once.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;

public class IdCardFixActivity_ViewBinding<T extends IdCardFixActivity> implements Unbinder {
    protected T target;

    public IdCardFixActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is not of
        // the given class. The quoted text names the field in that error.
        target.img_front = Utils.findRequiredViewAsType(source, R.id.img_front, "field 'img_front'", ImageView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.ll_idCard = Utils.findRequiredViewAsType(source, R.id.ll_idCard, "field 'll_idCard'", LinearLayout.class);
        target.img_frontRoteLeft = Utils.findRequiredViewAsType(source, R.id.img_frontRoteLeft, "field 'img_frontRoteLeft'", ImageView.class);
        target.img_frontRoteRight = Utils.findRequiredViewAsType(source, R.id.img_frontRoteRight, "field 'img_frontRoteRight'", ImageView.class);
        target.img_backRoteLeft = Utils.findRequiredViewAsType(source, R.id.img_backRoteLeft, "field 'img_backRoteLeft'", ImageView.class);
        target.img_backRoteRight = Utils.findRequiredViewAsType(source, R.id.img_backRoteRight, "field 'img_backRoteRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_front = null;
        target.img_back = null;
        target.ll_idCard = null;
        target.img_frontRoteLeft = null;
        target.img_frontRoteRight = null;
        target.img_backRoteLeft = null;
        target.img_backRoteRight = null;

        this.target = null;
    }
}

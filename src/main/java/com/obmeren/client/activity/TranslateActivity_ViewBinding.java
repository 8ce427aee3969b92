/*
 * Butter Knife binder that looks up TranslateActivity's six annotated views by id when constructed
 * and nulls each on unbind. findRequiredViewAsType fails when an id is absent from the layout or
 * has another widget class, so activity_translate must declare all six with matching types. The
 * target reference is dropped last, so a repeated unbind throws.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;

public class TranslateActivity_ViewBinding<T extends TranslateActivity> implements Unbinder {
    protected T target;

    /**
     * source must be the inflated activity layout. Fields are assigned in order, so the first
     * missing id stops binding and leaves the later fields unset.
     */
    public TranslateActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_languageName = Utils.findRequiredViewAsType(source, R.id.tv_languageName, "field 'tv_languageName'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.et_translate = Utils.findRequiredViewAsType(source, R.id.et_translate, "field 'et_translate'", EditText.class);
        target.rl_translateLanguage = Utils.findRequiredViewAsType(source, R.id.rl_translateLanguage, "field 'rl_translateLanguage'", RelativeLayout.class);
        target.rl_translate = Utils.findRequiredViewAsType(source, R.id.rl_translate, "field 'rl_translate'", RelativeLayout.class);
        target.rl_middle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rl_middle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target has been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_languageName = null;
        target.et_content = null;
        target.et_translate = null;
        target.rl_translateLanguage = null;
        target.rl_translate = null;
        target.rl_middle = null;

        this.target = null;
    }
}

/*
 * Butter Knife binder that fills SuggestionActivity's et_content from the inflated layout and
 * nulls it on unbind; the layout must declare that id as an EditText, or the lookup fails.
 */
package com.obmeren.client.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.client.R;

public class SuggestionActivity_ViewBinding<T extends SuggestionActivity> implements Unbinder {
    protected T target;

    public SuggestionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared last, so a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_content = null;

        this.target = null;
    }
}

/*
 * Binding of the layout vbp_layout_template_four_13, a photo template.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that declares the listener field and its setter; a subclass must implement the
 * setter, so callers can hold this type alone.
 */
public abstract class VbpLayoutTemplateFour13Binding extends ViewDataBinding {
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * The local field count goes straight to ViewDataBinding unchanged.
     */
    protected VbpLayoutTemplateFour13Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

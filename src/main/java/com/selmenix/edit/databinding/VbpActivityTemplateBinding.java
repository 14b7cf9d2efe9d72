/*
 * Binding of the layout vbp_activity_template, the template being filled.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the template-filling screen, exposing the included toolbar and the
 * FrameLayout fl_template.
 */
public abstract class VbpActivityTemplateBinding extends ViewDataBinding {
    /**
     * Binding of the included shared toolbar layout, taken from slot 1.
     */
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    /**
     * FrameLayout with id fl_template, taken from slot 2.
     */
    @NonNull
    public final android.widget.FrameLayout flTemplate;

    /**
     * Listener passed to setOnClickListener, or null if none has been set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Stores views that the subclass has already resolved, and passes the local field count to the
     * base class.
     */
    protected VbpActivityTemplateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.FrameLayout flTemplate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.flTemplate = flTemplate;
    }

    /**
     * Implemented by the subclass, which stores the listener, flags it and schedules a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

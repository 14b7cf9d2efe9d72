/*
 * Binding of the layout vbp_activity_template_show, the template groups screen.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the template groups screen, exposing the included toolbar, the LinearLayout
 * ll_group and the FrameLayout fl_container.
 */
public abstract class VbpActivityTemplateShowBinding extends ViewDataBinding {
    /**
     * Binding of the included shared toolbar layout, from slot 1.
     */
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    /**
     * LinearLayout with id ll_group, from slot 2.
     */
    @NonNull
    public final android.widget.LinearLayout llGroup;

    /**
     * FrameLayout with id fl_container, from slot 3.
     */
    @NonNull
    public final android.widget.FrameLayout flContainer;

    /**
     * Holds the listener from setOnClickListener, or null.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Stores the three resolved references; the base class gets the local field count.
     */
    protected VbpActivityTemplateShowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.LinearLayout llGroup, android.widget.FrameLayout flContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.llGroup = llGroup;
        this.flContainer = flContainer;
    }

    /**
     * The subclass records the listener, sets bit 0x1 and requests a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

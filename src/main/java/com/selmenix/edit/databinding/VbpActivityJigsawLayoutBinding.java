/*
 * Binding of the layout vbp_activity_jigsaw_layout, the jigsaw screen.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the jigsaw screen layout, giving typed access to the included shared
 * toolbar and to the ll_jigsaw LinearLayout.
 */
public abstract class VbpActivityJigsawLayoutBinding extends ViewDataBinding {
    /**
     * Binding of the shared toolbar layout that this screen includes; the toolbar's own views are
     * reached through it.
     */
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    /**
     * LinearLayout with id ll_jigsaw; the implementation class takes it from slot 2 of the mapped
     * views.
     */
    @NonNull
    public final android.widget.LinearLayout llJigsaw;

    /**
     * Holds the last listener given to setOnClickListener, and null until one is set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Only stores views that the subclass has already found; the base class gets the local field
     * count.
     */
    protected VbpActivityJigsawLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.LinearLayout llJigsaw) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.llJigsaw = llJigsaw;
    }

    /**
     * The generated subclass stores the listener, marks it dirty and schedules a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

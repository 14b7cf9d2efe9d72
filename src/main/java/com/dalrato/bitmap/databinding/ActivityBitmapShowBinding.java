/*
 * Binding of the layout activity_bitmap_show, the photo viewer.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the photo viewer's views that callers reach directly. A concrete subclass looks them up
 * and passes them in, so every public field is set once in the constructor and never changes.
 */
public abstract class ActivityBitmapShowBinding extends ViewDataBinding {
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    @NonNull
    public final android.widget.ImageView ivDetails;

    @NonNull
    public final android.widget.TextView tv01;

    @NonNull
    public final android.widget.TextView tv02;

    @NonNull
    public final android.widget.TextView tv03;

    /**
     * Last listener passed to setOnClickListener, or null until one is; the subclass reads it when
     * it rebinds.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    protected ActivityBitmapShowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.ImageView ivDetails, android.widget.TextView tv01, android.widget.TextView tv02, android.widget.TextView tv03) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.ivDetails = ivDetails;
        this.tv01 = tv01;
        this.tv02 = tv02;
        this.tv03 = tv03;
    }

    /**
     * Stores the listener and schedules a rebind in the subclass; the text views get it only when
     * that rebind runs, not at once.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

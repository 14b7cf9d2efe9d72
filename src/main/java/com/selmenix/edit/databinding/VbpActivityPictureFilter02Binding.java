/*
 * Binding of the layout vbp_activity_picture_filter_02, the filters screen.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the filters screen, giving typed access to the included toolbar, the
 * ImageView iv_img and the RecyclerView rv.
 */
public abstract class VbpActivityPictureFilter02Binding extends ViewDataBinding {
    /**
     * Binding of the included shared toolbar, found in slot 1 by the implementation class.
     */
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    /**
     * ImageView with id iv_img, found in slot 2.
     */
    @NonNull
    public final android.widget.ImageView ivImg;

    /**
     * RecyclerView with id rv, found in slot 3.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;

    /**
     * Last listener passed to setOnClickListener, and null until one is set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Stores the views the subclass has already cast out of its slot array; the base class
     * receives the local field count.
     */
    protected VbpActivityPictureFilter02Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.ImageView ivImg, androidx.recyclerview.widget.RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.ivImg = ivImg;
        this.rv = rv;
    }

    /**
     * The generated subclass stores the listener, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

/*
 * Binding of the layout vbv_activity_album, the saved captures.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class VbvActivityAlbumBinding extends ViewDataBinding {
    /**
     * Binding of the included toolbar layout; the toolbar's views are reached through it, not as
     * fields here.
     */
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycleview;

    /**
     * Set by the subclass's setOnClickListener, which also marks the binding dirty; null until a
     * listener is given.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * _localFieldCount sizes ViewDataBinding's tracking of observed fields; the Impl passes 1.
     */
    protected VbvActivityAlbumBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, androidx.recyclerview.widget.RecyclerView recycleview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.recycleview = recycleview;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

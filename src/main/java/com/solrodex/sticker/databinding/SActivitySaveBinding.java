/*
 * Binding of the layout s_activity_save, the save screen.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the save screen's views that the binding exposes, namely the included toolbar binding,
 * four image views and two text views, plus the click listener variable. A subclass fills these
 * fields from the mapped view tree and passes the listener on to the views when its bindings run.
 */
public abstract class SActivitySaveBinding extends ViewDataBinding {
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    @NonNull
    public final android.widget.ImageView iv01;

    @NonNull
    public final android.widget.ImageView iv02;

    @NonNull
    public final android.widget.ImageView iv03;

    @NonNull
    public final android.widget.ImageView iv04;

    @NonNull
    public final android.widget.TextView tvSave01;

    @NonNull
    public final android.widget.TextView tvSave02;

    /**
     * Kept here until the subclass's next binding pass hands it to the views; while it is null
     * that pass leaves them with no listener.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * The fields are final, so the same views stay bound for the life of the binding;
     * _localFieldCount goes on to ViewDataBinding unchanged.
     */
    protected SActivitySaveBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.ImageView iv01, android.widget.ImageView iv02, android.widget.ImageView iv03, android.widget.ImageView iv04, android.widget.TextView tvSave01, android.widget.TextView tvSave02) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.iv01 = iv01;
        this.iv02 = iv02;
        this.iv03 = iv03;
        this.iv04 = iv04;
        this.tvSave01 = tvSave01;
        this.tvSave02 = tvSave02;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

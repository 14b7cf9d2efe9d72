/*
 * Binding of the shared title bar layout view_toolbar: a back image on the left, the title in the
 * middle and an image on the right, hidden until a screen shows it. Screens include the bar in
 * their own layouts and reach these views through the included binding.
 */
package com.brarefen.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTitleBack;

    @NonNull
    public final ImageView ivTitleRight;

    @NonNull
    public final RelativeLayout rlToolbar;

    @NonNull
    public final TextView tvTitle;

    protected ViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivTitleBack, ImageView ivTitleRight, RelativeLayout rlToolbar, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTitleBack = ivTitleBack;
        this.ivTitleRight = ivTitleRight;
        this.rlToolbar = rlToolbar;
        this.tvTitle = tvTitle;
    }
}

/*
 * Binding of the layout vbv_activity_video_show, the video player screen: the included title bar,
 * the still image and the player view.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.databinding.ViewToolbarBinding;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class VbvActivityVideoShowBinding extends ViewDataBinding {
    /**
     * The title bar's own binding, so its views are reached through it.
     */
    @NonNull
    public final ViewToolbarBinding include;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final PlayerView playerView;

    /**
     * Stored by subclasses in setOnClickListener; null until one is set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * _localFieldCount goes to ViewDataBinding to size its tracking of observed fields; the three
     * views are kept as given.
     */
    protected VbvActivityVideoShowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ViewToolbarBinding include, ImageView iv, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.iv = iv;
        this.playerView = playerView;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

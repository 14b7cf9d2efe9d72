/*
 * Binding of the layout vbv_activity_camera_a, the camera screen.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the camera screen's views as final fields so callers reach them directly; the Impl fills
 * them from slots 1 to 9 of the mapped tree.
 */
public abstract class VbvActivityCameraABinding extends ViewDataBinding {
    @NonNull
    public final com.otaliastudios.cameraview.CameraView cameraView;

    @NonNull
    public final android.widget.ImageView ivFlash;

    @NonNull
    public final android.widget.ImageView ivSwitch;

    /**
     * The filter strip, which the camera activity switches between shown and gone.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFilter;

    @NonNull
    public final android.widget.TextView tvPhoto;

    @NonNull
    public final android.widget.TextView tvVideo;

    @NonNull
    public final android.widget.TextView tvAlbum;

    @NonNull
    public final android.widget.ImageView ivTake;

    @NonNull
    public final android.widget.ImageView ivFilter;

    /**
     * The listener shared by the clickable views, kept here so the Impl's executeBindings can hand
     * it out.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * The arguments arrive in slot order, camera view first, and are stored unchanged.
     */
    protected VbvActivityCameraABinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.otaliastudios.cameraview.CameraView cameraView, android.widget.ImageView ivFlash, android.widget.ImageView ivSwitch, androidx.recyclerview.widget.RecyclerView rvFilter, android.widget.TextView tvPhoto, android.widget.TextView tvVideo, android.widget.TextView tvAlbum, android.widget.ImageView ivTake, android.widget.ImageView ivFilter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraView = cameraView;
        this.ivFlash = ivFlash;
        this.ivSwitch = ivSwitch;
        this.rvFilter = rvFilter;
        this.tvPhoto = tvPhoto;
        this.tvVideo = tvVideo;
        this.tvAlbum = tvAlbum;
        this.ivTake = ivTake;
        this.ivFilter = ivFilter;
    }

    /**
     * The Impl stores the listener and schedules a rebind that passes it to the views.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

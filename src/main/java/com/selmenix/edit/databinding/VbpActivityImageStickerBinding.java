/*
 * Binding of the layout vbp_activity_image_sticker, the face stickers screen.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base of the sticker screen's binding: it holds one final reference per view in the
 * layout and leaves the click-listener setter to the subclass. Callers use the fields directly,
 * and each is non-null as annotated.
 */
public abstract class VbpActivityImageStickerBinding extends ViewDataBinding {
    @NonNull
    public final com.brarefen.common.databinding.ViewToolbarBinding include;

    @NonNull
    public final android.widget.FrameLayout flCanvas;

    @NonNull
    public final android.widget.ImageView ivImg;

    @NonNull
    public final com.xiaopo.flying.sticker.StickerView stickersLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerSt;

    /**
     * The last listener handed to setOnClickListener; it stays null until one is set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Receives the views already found and cast by the subclass, in slot order 1 to 5.
     */
    protected VbpActivityImageStickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.brarefen.common.databinding.ViewToolbarBinding include, android.widget.FrameLayout flCanvas, android.widget.ImageView ivImg, com.xiaopo.flying.sticker.StickerView stickersLayout, androidx.recyclerview.widget.RecyclerView recyclerSt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.flCanvas = flCanvas;
        this.ivImg = ivImg;
        this.stickersLayout = stickersLayout;
        this.recyclerSt = recyclerSt;
    }

    /**
     * Implementations store the listener and schedule a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

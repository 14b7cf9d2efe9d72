/*
 * Generated-style binding of vbv_activity_camera_a: maps the inflated tree into its slots (0 is the root)
 * and hands the click listener to the clickable views when the bindings run.
 */
package com.dalrato.bitmap.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VbvActivityCameraABindingImpl extends VbvActivityCameraABinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each view id maps to its slot in the array mapBindings fills; the order must match the
        // casts in the private constructor, so for example slot 4 is the filter RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.camera_view, 1);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_flash, 2);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_switch, 3);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.rv_filter, 4);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_photo, 5);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_video, 6);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_album, 7);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_take, 8);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_filter, 9);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public VbvActivityCameraABindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root FrameLayout in slot 0 and the nine views with ids in slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private VbvActivityCameraABindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so onFieldChange has nothing to track and returns false.
        super(bindingComponent, root, 0
                , (com.otaliastudios.cameraview.CameraView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared, and this binding is stored on the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 set and schedules the first pass, which assigns the listener even if
        // none was given, so the views start with null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 4 is the id of the onClickListener variable
        if (4 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        // An unknown variable id is rejected without changing any state.
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // Bit 0x1 records a new listener, and OR keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the setters' lock, so a listener set during the
        // pass leaves its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the assignment. Trace: construction leaves 0x2, setOnClickListener
        // makes it 0x3, the next pass sees 0x3 & 0x3 = 0x3 and hands the listener out, and the
        // flags return to 0.
        if ((dirtyFlags & 0x3L) != 0) {
            // All seven clickable views get the same listener, which tells them apart by view id;
            // the camera view and the filter strip get none.
            this.ivFlash.setOnClickListener(mOnClickListener);
            this.ivSwitch.setOnClickListener(mOnClickListener);
            this.tvPhoto.setOnClickListener(mOnClickListener);
            this.tvVideo.setOnClickListener(mOnClickListener);
            this.tvAlbum.setOnClickListener(mOnClickListener);
            this.ivTake.setOnClickListener(mOnClickListener);
            this.ivFilter.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

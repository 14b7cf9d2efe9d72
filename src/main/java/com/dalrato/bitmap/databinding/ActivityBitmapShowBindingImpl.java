/*
 * Generated-style binding of activity_bitmap_show: maps the inflated tree into its slots (0 is the root)
 * and hands the click listener to the clickable views when the bindings run.
 */
package com.dalrato.bitmap.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Tracks two dirty bits, 0x1 for a new listener and 0x2 for a full refresh, and applies them to
 * the three text views and the toolbar binding whenever a rebind runs.
 */
public class ActivityBitmapShowBindingImpl extends ActivityBitmapShowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include tagged view_toolbar inside slot 0 is inflated as its own binding and stored
        // in slot 1.
        sIncludes.setIncludes(0, new String[] {"view_toolbar"}, new int[] {1},
                new int[] {com.brarefen.common.R.layout.view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_details, 2);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_01, 3);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_02, 4);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_03, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBitmapShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a six-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityBitmapShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.brarefen.common.databinding.ViewToolbarBinding) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]);
        // Makes the toolbar binding rebind as part of this one.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then tags the root with this binding so the view can be
        // mapped back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value becomes 0x2 and the first
        // rebind wires the listener, or null if none was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Flags the toolbar too, so a full refresh covers both bindings.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts even when this object's flags are zero.
        return include.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 4 is the id of the onClickListener variable
        if (4 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a listener set during a rebind leaves 0x1 for
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setOnClickListener the flags are 0x1, and 0x1 & 0x3 is non-zero, so all
        // three views get the listener; flags of 0 skip them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tv01.setOnClickListener(mOnClickListener);
            this.tv02.setOnClickListener(mOnClickListener);
            this.tv03.setOnClickListener(mOnClickListener);
        }
        executeBindingsOn(include);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

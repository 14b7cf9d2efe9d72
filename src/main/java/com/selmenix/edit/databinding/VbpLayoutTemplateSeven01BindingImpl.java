/*
 * Generated-style binding of vbp_layout_template_seven_01: maps the inflated tree into its slots (0 is the root)
 * and hands the click listener to the clickable views when the bindings run.
 */
package com.selmenix.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps a single view, the root LinearLayout, and stores a click listener. Every setter and
 * invalidateAll marks mDirtyFlags and requests a rebind, and executeBindings resets the flags to 0
 * under the instance lock.
 */
public class VbpLayoutTemplateSeven01BindingImpl extends VbpLayoutTemplateSeven01Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Empty, so mapBindings returns nothing beyond the root slot.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public VbpLayoutTemplateSeven01BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 sizes the bindings array to one slot, read as bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private VbpLayoutTemplateSeven01BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Requires a LinearLayout root; any other type throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, so a pending 0x1 is dropped while 0x2 keeps
            // hasPendingBindings true.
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

    /**
     * Only id 3 is recognized. Other ids return false, and a value for id 3 that is not a listener
     * fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the id of the onClickListener variable
        if (3 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // The listener bit: 0x2 after construction becomes 0x3, and repeat calls leave 0x3.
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
        // Snapshot and reset under one lock, so hasPendingBindings returns false right after
        // unless a setter ran meanwhile.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds view_toolbar: slot 0 is the root bar, slots 1 to 3 the views with ids. The bar declares no
 * variables, so a rebind only clears the pending flag.
 */
package com.brarefen.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewToolbarBindingImpl extends ViewToolbarBinding {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; mapBindings puts the root at slot 0
        // and each listed view at its slot, which is why 4 slots are asked for below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brarefen.common.R.id.iv_title_back, 1);
        sViewsWithIds.put(com.brarefen.common.R.id.tv_title, 2);
        sViewsWithIds.put(com.brarefen.common.R.id.iv_title_right, 3);
    }

    public ViewToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, as the layout watches nothing; the casts must match the
        // view types in the layout, in the order of the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.rlToolbar.setTag(null);
        // Attaches this binding to the root view as its tag, so the binding can later be found
        // from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; executeBindings then only resets the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, standing for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; invalidateAll narrows it to 0x1, and executeBindings clears it to
     * 0, which hasPendingBindings reads as nothing pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

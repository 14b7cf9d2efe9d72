/*
 * Generated-style binding of vbp_activity_jigsaw_layout: maps the inflated tree into its slots (0 is the root)
 * and hands the click listener to the clickable views when the bindings run.
 */
package com.selmenix.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VbpActivityJigsawLayoutBindingImpl extends VbpActivityJigsawLayoutBinding {

    /**
     * Records where included layouts sit, sized for all three binding slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Index 0 places the include under the root view; its tag view_toolbar goes to slot 1 and
        // is inflated from the common toolbar layout.
        sIncludes.setIncludes(0, new String[] {"view_toolbar"}, new int[] {1},
                new int[] {com.brarefen.common.R.layout.view_toolbar});
        // Maps view ids to slots for mapBindings: ll_jigsaw lands in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selmenix.edit.R.id.ll_jigsaw, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public VbpActivityJigsawLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into 3 slots (0 root, 1 toolbar binding, 2
        // ll_jigsaw), which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VbpActivityJigsawLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 sizes the base class's table of observed fields; onFieldChange
        // reports no change for any of them.
        super(bindingComponent, root, 1
                , (com.brarefen.common.databinding.ViewToolbarBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[2]);
        // Makes the toolbar binding a child of this one, so its pending work runs during this
        // binding's pass.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root by inflation, now that slot 0 has been resolved.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, so a pending 0x1 listener bit is replaced by 0x2, the
            // full-rebind bit.
            mDirtyFlags = 0x2L;
        }
        // The toolbar binding keeps its own dirty state, so it must be invalidated separately.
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
        // Reached only when both bits are clear; the toolbar binding then decides whether work is
        // pending.
        return include.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the id of the onClickListener variable
        if (3 == variableId) {
            // Null passes the cast, but any object that is not a listener throws
            // ClassCastException.
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // ORs in bit 0x1. Starting from the constructor's 0x2, the flags become 0x3.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included toolbar observes with the same lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a setter running in between
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(include);
    }

    /**
     * All bits start set; the constructor's invalidateAll replaces this value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

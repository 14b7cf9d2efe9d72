/*
 * Binds fra_main_three: slot 0 is the root, slots 1 to 3 the views with ids. The click listener
 * goes to the notice, so a tap on it asks for the permission again.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a single clickable view, the notice text, while the pull-to-refresh layout and list are
 * only stored for callers to set up.
 */
public class FraMainThreeBindingImpl extends FraMainThreeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow this table: notice 1, refresh layout 2, list 3.
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_warn_02, 1);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.swipe_fresh, 2);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.recycler, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FraMainThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the LinearLayout root and the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FraMainThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's field order, so the list comes first from slot 3 and the
        // notice last from slot 1.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value, so the first rebind after construction sees
                // 0x2 and wires the notice.
                mDirtyFlags = 0x2L;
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
        // Returns true only for id 4; any other id leaves the listener unchanged.
        boolean variableSet = true;
        // 4 is the id of the onClickListener variable
        if (4 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Or-ing keeps a pending full refresh, so both bits may be set when the rebind runs.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local after the flags are taken.
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Example: flags of 0x1 from setOnClickListener give 0x1 & 0x3 = 0x1, so the notice gets
        // the new listener; flags of 0 leave it alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvWarn02.setOnClickListener(onClickListener);
        }
    }
    // 0x1 is the onClickListener variable, 0x2 a full refresh.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Generated-style binding of s_activity_save: maps the inflated tree into its slots (0 is the root)
 * and hands the click listener to the clickable views when the bindings run.
 */
package com.solrodex.sticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps the root's tree into eight slots, then tracks changes in one dirty-flag word: bit 0x1 means
 * the click listener changed and bit 0x2 means everything must be bound again. Setters and
 * invalidateAll set bits and request a rebind. executeBindings takes and clears the bits under the
 * lock, sets the listener on both save text views when either bit is set, and then runs the
 * toolbar's bindings. Invalidation and the lifecycle owner are passed on to the included toolbar
 * binding.
 */
public class SActivitySaveBindingImpl extends SActivitySaveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: 0 is the root LinearLayout, 1 the included toolbar, and 2 to 7 the views
        // looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Slot 0 holds the include: view_toolbar is bound into slot 1.
        sIncludes.setIncludes(0, new String[] {"view_toolbar"}, new int[] {1},
                new int[] {com.brarefen.common.R.layout.view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.solrodex.sticker.R.id.iv_01, 2);
        sViewsWithIds.put(com.solrodex.sticker.R.id.iv_02, 3);
        sViewsWithIds.put(com.solrodex.sticker.R.id.iv_03, 4);
        sViewsWithIds.put(com.solrodex.sticker.R.id.iv_04, 5);
        sViewsWithIds.put(com.solrodex.sticker.R.id.tv_save_01, 6);
        sViewsWithIds.put(com.solrodex.sticker.R.id.tv_save_02, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SActivitySaveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns one entry per slot, in the order the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SActivitySaveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.brarefen.common.databinding.ViewToolbarBinding) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]);
        // Makes the toolbar binding a child of this one.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag is cleared from the root view once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first binding pass sets the listeners even while the listener is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x2 already covers the listener, since executeBindings
            // tests both bits together.
            mDirtyFlags = 0x2L;
        }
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
        // Pending also when only the toolbar has work left.
        return include.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is the id of the onClickListener variable
        if (1 == variableId) {
            // A variable that is not a View.OnClickListener throws ClassCastException here; any
            // other id returns false, meaning the variable does not belong to this layout.
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Stored before the bit is set, so the rebind that follows reads the new listener.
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
        // No observable fields are bound, so a change callback never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter running meanwhile sets its bit
            // for the next pass rather than losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 tests both bits: after setOnClickListener the flags are 0x1, after
        // invalidateAll 0x2, and either one resets the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvSave01.setOnClickListener(mOnClickListener);
            this.tvSave02.setOnClickListener(mOnClickListener);
        }
        // The toolbar binds after this binding on every pass.
        executeBindingsOn(include);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds activity_main: slot 0 is the root, slots 1 to 6 the views with ids. The layout declares no
 * variables, so a rebind only clears the pending flag.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the pager, banner container and four tab buttons without any variables, so once the first
 * rebind clears its flag it has nothing more to do.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table: pager 1, banner 2, then tabs 3 to 6 in the order one,
        // two, three, my.
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.main_page, 1);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.express_container, 2);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.rb_one, 3);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.rb_two, 4);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.rb_three, 5);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.rb_my, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. For example, rbMy comes third
        // but reads slot 6, and rbTwo comes last but reads slot 4; reordering either list without
        // the other hands a field the wrong button.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[4]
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
                // Runs after the field initializer, so the constructor leaves exactly 0x1 pending.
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
        // No variable exists for any id, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock is all a rebind does here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // 0x1 is a full refresh; the layout has no variables.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

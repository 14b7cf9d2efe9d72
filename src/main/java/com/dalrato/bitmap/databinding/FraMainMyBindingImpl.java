/*
 * Binds fra_main_my: slot 0 is the root, slots 1 to 6 the views with ids. The click listener goes
 * to the five rows.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps two dirty bits and, on any rebind where either is set, gives the current listener to every
 * row, so the rows always share one listener.
 */
public class FraMainMyBindingImpl extends FraMainMyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.ll_mine_about_us, 1);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.ll_mine_message, 2);
        // The privacy row takes slot 3 and the agreement row slot 4, the reverse of their order
        // among the parent's fields.
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.ll_mine_yinsi, 3);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.ll_mine_tiaokuan, 4);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.ll_yinsi_setting, 5);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.st_gxh, 6);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FraMainMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the ScrollView root plus six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FraMainMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument is llMineTiaokuan from slot 4 and the fourth is llMineYinsi from slot
        // 3, matching the table above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Switch) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag, then tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Called from the constructor after the field initializer, so the first rebind
                // sees 0x2 and wires the rows with whatever listener is current, or null if none.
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
        // Returns true only for id 4; for any other id nothing is stored and the caller gets
        // false.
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
            // Or-ing keeps a pending 0x2 from invalidateAll, so both bits may be set at once.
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
        // Read once after the flags are taken, so all five rows get the same listener object.
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Example: flags 0x3 & 0x3 = 0x3, so the rows are rebound; flags of 0 skip them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.llMineAboutUs.setOnClickListener(onClickListener);
            this.llMineMessage.setOnClickListener(onClickListener);
            this.llMineYinsi.setOnClickListener(onClickListener);
            this.llMineTiaokuan.setOnClickListener(onClickListener);
            // The switch in slot 6 is not given the listener.
            this.llYinsiSetting.setOnClickListener(onClickListener);
        }
    }
    // 0x1 is the onClickListener variable, 0x2 a full refresh.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

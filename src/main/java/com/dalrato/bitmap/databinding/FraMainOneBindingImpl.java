/*
 * Binds fra_main_one: slot 0 is the root, slots 1 to 14 the views with ids. Setting the click
 * listener marks 0x1 dirty, and the rebind hands it to every feature view.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds one listener and two dirty bits; any rebind with either bit set passes the listener to all
 * fourteen views, so no view keeps an older listener than the others.
 */
public class FraMainOneBindingImpl extends FraMainOneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The text buttons take slots 1 to 4 in their number order.
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_01, 1);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_02, 2);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_03, 3);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.tv_04, 4);
        // iv_01 is slot 5, and the pictures follow from slot 6 in the listed order, ending with
        // imageView13 in slot 14.
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.iv_01, 5);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView2, 6);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView4, 7);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView5, 8);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView7, 9);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView8, 10);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView9, 11);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView11, 12);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView12, 13);
        sViewsWithIds.put(com.szjchl.jggptxj.R.id.imageView13, 14);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FraMainOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the ScrollView root and the fourteen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FraMainOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. For example, the first is
        // imageView11 from slot 12 and the tenth is iv01 from slot 5; each cast must match the
        // view type at that slot or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag, then tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value is replaced by 0x2 before
        // any rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets only 0x2, which the 0x3 mask in executeBindings still
                // catches.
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
        // Only id 4 is accepted; for any other id the listener is left as it was and false comes
        // back.
        boolean variableSet = true;
        // 4 is the id of the onClickListener variable
        if (4 == variableId) {
            // A value that is not a View.OnClickListener makes this cast throw ClassCastException.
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
            // Or-ing leaves any pending 0x2 in place, so a listener set before the first rebind
            // goes out with the full refresh in one pass.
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
        // Read once into a local, so every view in this pass receives the same listener object.
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so all views are
        // rebound; a second rebind with no change sees 0 and skips them.
        if ((dirtyFlags & 0x3L) != 0) {
            // Passing a null listener here removes any listener these views had.
            this.tv01.setOnClickListener(onClickListener);
            this.tv02.setOnClickListener(onClickListener);
            this.tv03.setOnClickListener(onClickListener);
            this.tv04.setOnClickListener(onClickListener);
            this.iv01.setOnClickListener(onClickListener);
            this.imageView2.setOnClickListener(onClickListener);
            this.imageView4.setOnClickListener(onClickListener);
            this.imageView5.setOnClickListener(onClickListener);
            this.imageView7.setOnClickListener(onClickListener);
            this.imageView8.setOnClickListener(onClickListener);
            this.imageView9.setOnClickListener(onClickListener);
            this.imageView11.setOnClickListener(onClickListener);
            this.imageView12.setOnClickListener(onClickListener);
            this.imageView13.setOnClickListener(onClickListener);
        }
    }
    // 0x1 is the onClickListener variable, 0x2 a full refresh.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

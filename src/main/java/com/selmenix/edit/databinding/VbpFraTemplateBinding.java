/*
 * Binding of the layout vbp_fra_template, the templates of one group.
 */
package com.selmenix.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for one group's template list, exposing only its RecyclerView.
 */
public abstract class VbpFraTemplateBinding extends ViewDataBinding {
    /**
     * RecyclerView with id recycler, which the implementation class takes from slot 1.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    /**
     * Listener from setOnClickListener, or null if none has been set.
     */
    @Nullable
    protected View.OnClickListener mOnClickListener;

    /**
     * Stores the RecyclerView already resolved by the subclass.
     */
    protected VbpFraTemplateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
    }

    /**
     * The subclass stores the listener and schedules a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

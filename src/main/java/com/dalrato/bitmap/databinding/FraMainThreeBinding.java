/*
 * Binding of the album page: the notice shown without storage permission or pictures, and the
 * pull-to-refresh list of pictures grouped by day.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FraMainThreeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeFresh;

  @NonNull
  public final TextView tvWarn02;

  protected View.OnClickListener mOnClickListener;

  protected FraMainThreeBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler, SwipeRefreshLayout swipeFresh, TextView tvWarn02) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.swipeFresh = swipeFresh;
    this.tvWarn02 = tvWarn02;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

/*
 * Binding of the home page: the four feature buttons and the feature pictures below them, which
 * all report taps to one click listener.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes four text buttons and ten pictures as public fields set once by the subclass; one click
 * listener serves all fourteen views.
 */
public abstract class FraMainOneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView iv01;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tv04;

  /**
   * Last listener given to setOnClickListener, or null until then; the subclass reads it when it
   * rebinds.
   */
  protected View.OnClickListener mOnClickListener;

  /**
   * Parameters follow the field order, in which imageView11 to imageView13 come before imageView2;
   * the subclass must pass its slots in this same order or fields get the wrong views.
   */
  protected FraMainOneBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView11, ImageView imageView12, ImageView imageView13, ImageView imageView2, ImageView imageView4, ImageView imageView5, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView iv01, TextView tv01, TextView tv02, TextView tv03, TextView tv04) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.iv01 = iv01;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tv04 = tv04;
  }

  /**
   * Stores the listener and schedules a rebind; the views get it only when that rebind runs.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

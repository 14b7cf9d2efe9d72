/*
 * Binding of the "mine" page: the rows that open the about, feedback, privacy, agreement and
 * permission pages, and the personalised-ads switch.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the five rows and the switch as public fields set once by the subclass; the rows share
 * one listener, which the subclass wires when it rebinds.
 */
public abstract class FraMainMyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMineAboutUs;

  @NonNull
  public final LinearLayout llMineMessage;

  @NonNull
  public final LinearLayout llMineTiaokuan;

  @NonNull
  public final LinearLayout llMineYinsi;

  @NonNull
  public final LinearLayout llYinsiSetting;

  /**
   * Not among the views that receive mOnClickListener in the rebind.
   */
  @NonNull
  public final Switch stGxh;

  /**
   * Last listener given to setOnClickListener, or null until then.
   */
  protected View.OnClickListener mOnClickListener;

  protected FraMainMyBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llMineAboutUs, LinearLayout llMineMessage, LinearLayout llMineTiaokuan, LinearLayout llMineYinsi, LinearLayout llYinsiSetting, Switch stGxh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMineAboutUs = llMineAboutUs;
    this.llMineMessage = llMineMessage;
    this.llMineTiaokuan = llMineTiaokuan;
    this.llMineYinsi = llMineYinsi;
    this.llYinsiSetting = llYinsiSetting;
    this.stGxh = stGxh;
  }

  /**
   * Stores the listener and marks it dirty; it reaches the rows only at the next rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);
}

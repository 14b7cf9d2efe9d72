/*
 * Binding of the launcher screen's layout: the full-screen container that a splash ad is shown
 * in.
 */
package com.dalrato.bitmap.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLauncherBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutAd;

  protected ActivityLauncherBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout layoutAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAd = layoutAd;
  }
}

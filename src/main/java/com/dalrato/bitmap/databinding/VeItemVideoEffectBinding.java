/*
 * Binds the video-effect list item, whose root FrameLayout is also exposed as itemVideoEffect
 * alongside an ImageView and a TextView. inflate always delegates to bind, which checks the two
 * children by id. Only those two lookups can fail, and a failure raises a NullPointerException
 * naming the missing id.
 */
package com.dalrato.bitmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.szjchl.jggptxj.R;

public final class VeItemVideoEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemVideoEffect;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private VeItemVideoEffectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemVideoEffect, @NonNull ImageView iv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.itemVideoEffect = itemVideoEffect;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VeItemVideoEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VeItemVideoEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view manually, so the value bind receives is always the
    // item root. A null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.ve_item_video_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VeItemVideoEffectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as itemVideoEffect, so this step needs no lookup and cannot trigger the
      // missing-id path.
      FrameLayout itemVideoEffect = (FrameLayout) rootView;
      id = R.id.iv;
      ImageView iv = (ImageView) rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      return new VeItemVideoEffectBinding((FrameLayout) rootView, itemVideoEffect, iv, tv);
    }
    // Only iv or tv can reach here, because the root field is taken from rootView directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides typed, non-null access to the media item layout: a ConstraintLayout root with a delete
 * ImageView and an image ImageView. The two inflate overloads produce the root view and always
 * finish through bind, which looks up each required child by id. When any child is missing, bind
 * throws instead of returning a partial binding.
 */
package com.dalrato.bitmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.szjchl.jggptxj.R;

public final class VbvItemMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView iv;

  private VbvItemMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull ImageView iv) {
    this.rootView = rootView;
    this.delete = delete;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VbvItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VbvItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so bind sees the new root rather than the parent.
    // When attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.vbv_item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VbvItemMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it is tested, so breaking out leaves the id of the first
    // missing view for the message below.
    missingId: {
      id = R.id.delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = (ImageView) rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      return new VbvItemMediaBinding((ConstraintLayout) rootView, delete, iv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example a missing
    // delete view yields a message naming R.id.delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the input dialog layout: a RelativeLayout root with an EditText and two
 * TextViews. inflate creates the view tree detached, optionally adds it to a parent, and then
 * calls bind. bind resolves the three children in a fixed order and fails fast with a
 * NullPointerException naming the first id it cannot find.
 */
package com.dalrato.bitmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.szjchl.jggptxj.R;

public final class VbvViewInputDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etBubbleInput;

  @NonNull
  public final TextView tvActionDone;

  @NonNull
  public final TextView tvShowCount;

  private VbvViewInputDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etBubbleInput, @NonNull TextView tvActionDone, @NonNull TextView tvShowCount) {
    this.rootView = rootView;
    this.etBubbleInput = etBubbleInput;
    this.tvActionDone = tvActionDone;
    this.tvShowCount = tvShowCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VbvViewInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VbvViewInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the dialog root itself. Attaching is done manually so
    // the same bind path works with or without a parent.
    View root = inflater.inflate(R.layout.vbv_view_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VbvViewInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a shared exit: every failed lookup breaks to the code that
    // reports the id most recently assigned.
    missingId: {
      id = R.id.et_bubble_input;
      EditText etBubbleInput = (EditText) rootView.findViewById(id);
      if (etBubbleInput == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      TextView tvActionDone = (TextView) rootView.findViewById(id);
      if (tvActionDone == null) {
        break missingId;
      }

      id = R.id.tv_show_count;
      TextView tvShowCount = (TextView) rootView.findViewById(id);
      if (tvShowCount == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded. The cast assumes the layout's root really
      // is a RelativeLayout, and a different root type would throw ClassCastException.
      return new VbvViewInputDialogBinding((RelativeLayout) rootView, etBubbleInput, tvActionDone,
          tvShowCount);
    }
    // For example, if et_bubble_input is present but tv_action_done is missing, id still holds
    // tv_action_done and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

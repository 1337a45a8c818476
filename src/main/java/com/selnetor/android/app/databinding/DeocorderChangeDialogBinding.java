/*
 * Inflates or wraps the deocorder_change_dialog layout and holds typed references to its
 * LinearLayout root, the decorder_changer and dlg_close1 buttons, and the video_current_decorder
 * TextView. Both inflate overloads end in bind, which looks up each child by id and either builds
 * the binding or throws, naming the first id it could not find. All fields are final, so one
 * binding describes one view tree for its whole lifetime.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class DeocorderChangeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button decorderChanger;

  @NonNull
  public final Button dlgClose1;

  @NonNull
  public final TextView videoCurrentDecorder;

  private DeocorderChangeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button decorderChanger, @NonNull Button dlgClose1,
      @NonNull TextView videoCurrentDecorder) {
    this.rootView = rootView;
    this.decorderChanger = decorderChanger;
    this.dlgClose1 = dlgClose1;
    this.videoCurrentDecorder = videoCurrentDecorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeocorderChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied until a caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeocorderChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent is
    // still used to build the root's layout params. Attaching is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.deocorder_change_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeocorderChangeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this order, so the reported id is the earliest missing one: with
      // dlg_close1 and video_current_decorder both absent, the message names dlg_close1.
      id = R.id.decorder_changer;
      Button decorderChanger = ViewBindings.findChildViewById(rootView, id);
      if (decorderChanger == null) {
        break missingId;
      }

      id = R.id.dlg_close1;
      Button dlgClose1 = ViewBindings.findChildViewById(rootView, id);
      if (dlgClose1 == null) {
        break missingId;
      }

      id = R.id.video_current_decorder;
      TextView videoCurrentDecorder = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentDecorder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DeocorderChangeDialogBinding((LinearLayout) rootView, decorderChanger, dlgClose1,
          videoCurrentDecorder);
    }
    // getResourceName returns the package:type/entry form, for example
    // com.selnetor.android.app:id/decorder_changer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

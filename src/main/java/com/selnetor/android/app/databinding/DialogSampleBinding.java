/*
 * Binds the dialog_sample layout: a ConstraintLayout root holding two TextViews, dialog_body and
 * dialog_title. Callers either inflate through one of the overloads or call bind on a tree they
 * already have. bind resolves both text views by id and builds a binding only when both exist;
 * otherwise it throws with the missing id's resource name.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class DialogSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogBody;

  @NonNull
  public final TextView dialogTitle;

  private DialogSampleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogBody,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBody = dialogBody;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root gets no layout params from a container until
    // the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs. Adding
    // it to parent afterwards keeps that, but attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSampleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // dialog_body is checked before dialog_title, so if both are missing the exception names
      // dialog_body.
      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogSampleBinding((ConstraintLayout) rootView, dialogBody, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

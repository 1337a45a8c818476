/*
 * Binds the input_text_view layout: a ConstraintLayout root with an ImageButton (input_clear_btn)
 * and an EditText (input_text). Both inflate overloads inflate the layout and hand the root to
 * bind. bind finds each child by id, and if either is absent it throws instead of returning a
 * partial binding. The resulting fields are final and refer to views in that single tree.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class InputTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton inputClearBtn;

  @NonNull
  public final EditText inputText;

  private InputTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton inputClearBtn, @NonNull EditText inputText) {
    this.rootView = rootView;
    this.inputClearBtn = inputClearBtn;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is what bind must
    // receive. The optional addView that follows needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.input_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The button is checked before the EditText, so when both are missing the message names
      // input_clear_btn.
      id = R.id.input_clear_btn;
      // The generic result is cast on assignment, so a view with this id that is not an
      // ImageButton throws ClassCastException.
      ImageButton inputClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputClearBtn == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new InputTextViewBinding((ConstraintLayout) rootView, inputClearBtn, inputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_image_btn layout, exposing its ImageButton and TextView once bind has found both
 * under a ConstraintLayout root. inflate builds the layout and delegates to bind, which throws a
 * NullPointerException naming the first missing child.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewImageBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton viewImageBtnImg;

  @NonNull
  public final TextView viewImageBtnText;

  private ViewImageBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton viewImageBtnImg, @NonNull TextView viewImageBtnText) {
    this.rootView = rootView;
    this.viewImageBtnImg = viewImageBtnImg;
    this.viewImageBtnText = viewImageBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root; the manual addView handles attaching when
    // requested.
    View root = inflater.inflate(R.layout.view_image_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageBtnBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. If view_image_btn_text is absent, id already holds its ID
    // when the break runs, and the message names that view.
    missingId: {
      id = R.id.view_image_btn_img;
      ImageButton viewImageBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImageBtnImg == null) {
        break missingId;
      }

      id = R.id.view_image_btn_text;
      TextView viewImageBtnText = ViewBindings.findChildViewById(rootView, id);
      if (viewImageBtnText == null) {
        break missingId;
      }

      return new ViewImageBtnBinding((ConstraintLayout) rootView, viewImageBtnImg,
          viewImageBtnText);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

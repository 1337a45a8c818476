/*
 * Binds the view_image_button_bak layout to a background image, a background layer, two plain View
 * children and a title text, all of them required. The inflate overloads inflate that layout and
 * pass its root to bind. bind searches for each ID in turn and either builds the binding or throws
 * a NullPointerException naming the first ID it could not find. The IDs and field types match
 * ViewImageButtonBinding; the two classes differ only in the layout that inflate loads.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewImageButtonBakBinding implements ViewBinding {
  /**
   * bind casts the passed root to ConstraintLayout, so a differently rooted layout fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBtnBackground;

  @NonNull
  public final ConstraintLayout imageBtnBgLayer;

  @NonNull
  public final View imageBtnBottomMargin;

  @NonNull
  public final View imageBtnMargin;

  @NonNull
  public final TextView imageBtnTitle;

  private ViewImageButtonBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBtnBackground, @NonNull ConstraintLayout imageBtnBgLayer,
      @NonNull View imageBtnBottomMargin, @NonNull View imageBtnMargin,
      @NonNull TextView imageBtnTitle) {
    this.rootView = rootView;
    this.imageBtnBackground = imageBtnBackground;
    this.imageBtnBgLayer = imageBtnBgLayer;
    this.imageBtnBottomMargin = imageBtnBottomMargin;
    this.imageBtnMargin = imageBtnMargin;
    this.imageBtnTitle = imageBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageButtonBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageButtonBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects; addView below
    // performs any requested attach.
    View root = inflater.inflate(R.layout.view_image_button_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageButtonBakBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before its lookup, so a break leaves id on the failing view. For
    // example, if image_btn_bottom_margin is missing, the background and layer lookups pass and id
    // holds R.id.image_btn_bottom_margin at the break.
    missingId: {
      id = R.id.image_btn_background;
      ImageView imageBtnBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnBackground == null) {
        break missingId;
      }

      id = R.id.image_btn_bg_layer;
      ConstraintLayout imageBtnBgLayer = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnBgLayer == null) {
        break missingId;
      }

      id = R.id.image_btn_bottom_margin;
      // Typed as plain View, so any view class with this ID satisfies the lookup; only its
      // presence is checked.
      View imageBtnBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnBottomMargin == null) {
        break missingId;
      }

      id = R.id.image_btn_margin;
      View imageBtnMargin = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnMargin == null) {
        break missingId;
      }

      id = R.id.image_btn_title;
      TextView imageBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnTitle == null) {
        break missingId;
      }

      return new ViewImageButtonBakBinding((ConstraintLayout) rootView, imageBtnBackground,
          imageBtnBgLayer, imageBtnBottomMargin, imageBtnMargin, imageBtnTitle);
    }
    // Converts the missing ID to its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_product_detail_thumb layout to typed fields: a ConstraintLayout root with a
 * thumbnail image button, an overlay image, two play images and a progress bar. inflate creates
 * the tree and passes it to bind, which resolves the five children in a fixed order and throws a
 * NullPointerException naming the first one missing. Unlike the item bindings there is no
 * rootLayout field, so the root is reached only through getRoot.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewProductDetailThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView detailItemPlay;

  @NonNull
  public final ImageView detailItemPlayIcon;

  @NonNull
  public final ProgressBar detailItemProgressBar;

  /**
   * An ImageButton, unlike the other image fields, so the lookup in bind fails with
   * ClassCastException if the view under this id is a plain ImageView.
   */
  @NonNull
  public final ImageButton detailItemThumbBg;

  @NonNull
  public final ImageView detailItemThumbOverlay;

  private ViewProductDetailThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView detailItemPlay, @NonNull ImageView detailItemPlayIcon,
      @NonNull ProgressBar detailItemProgressBar, @NonNull ImageButton detailItemThumbBg,
      @NonNull ImageView detailItemThumbOverlay) {
    this.rootView = rootView;
    this.detailItemPlay = detailItemPlay;
    this.detailItemPlayIcon = detailItemPlayIcon;
    this.detailItemProgressBar = detailItemProgressBar;
    this.detailItemThumbBg = detailItemThumbBg;
    this.detailItemThumbOverlay = detailItemThumbOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductDetailThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductDetailThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since the add below dereferences it; the
    // inflater itself never attaches.
    View root = inflater.inflate(R.layout.view_product_detail_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductDetailThumbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so it is the one named when several children are missing. The id assigned
      // before each lookup is what the error path reads.
      id = R.id.detail_item_play;
      ImageView detailItemPlay = ViewBindings.findChildViewById(rootView, id);
      if (detailItemPlay == null) {
        break missingId;
      }

      id = R.id.detail_item_play_icon;
      ImageView detailItemPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailItemPlayIcon == null) {
        break missingId;
      }

      id = R.id.detail_item_progress_bar;
      ProgressBar detailItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (detailItemProgressBar == null) {
        break missingId;
      }

      id = R.id.detail_item_thumb_bg;
      ImageButton detailItemThumbBg = ViewBindings.findChildViewById(rootView, id);
      if (detailItemThumbBg == null) {
        break missingId;
      }

      id = R.id.detail_item_thumb_overlay;
      ImageView detailItemThumbOverlay = ViewBindings.findChildViewById(rootView, id);
      if (detailItemThumbOverlay == null) {
        break missingId;
      }

      // The cast happens only after all five children are found, so a wrong root type shows up as
      // ClassCastException only for a tree that has every required child.
      return new ViewProductDetailThumbBinding((ConstraintLayout) rootView, detailItemPlay,
          detailItemPlayIcon, detailItemProgressBar, detailItemThumbBg, detailItemThumbOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

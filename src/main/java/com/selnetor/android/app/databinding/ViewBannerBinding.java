/*
 * Binds the view_banner layout, a ConstraintLayout root with five required children: three
 * TextViews (banner_badge_live, banner_sub_text, banner_text), an ImageView (banner_img) and a
 * LinearLayout (banner_tint_layer). Either inflate overload creates the tree and passes its root
 * to bind. bind checks the five ids one after another and stops at the first one it cannot find,
 * so a binding exists only when all five are present.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerBadgeLive;

  @NonNull
  public final ImageView bannerImg;

  @NonNull
  public final TextView bannerSubText;

  @NonNull
  public final TextView bannerText;

  /**
   * Typed as a LinearLayout, so the view carrying banner_tint_layer must be one, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout bannerTintLayer;

  private ViewBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bannerBadgeLive,
      @NonNull ImageView bannerImg, @NonNull TextView bannerSubText, @NonNull TextView bannerText,
      @NonNull LinearLayout bannerTintLayer) {
    this.rootView = rootView;
    this.bannerBadgeLive = bannerBadgeLive;
    this.bannerImg = bannerImg;
    this.bannerSubText = bannerSubText;
    this.bannerText = bannerText;
    this.bannerTintLayer = bannerTintLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params, and its layout_ attributes apply only
    // after it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the banner's own root instead of parent, so bind searches the
    // right tree. Manual attaching needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order runs badge, image, sub text, text, tint layer. For example, if banner_img and
      // banner_text are both missing, the exception names banner_img, and banner_text is never
      // looked up.
      id = R.id.banner_badge_live;
      // Each lookup is cast to the declared type on assignment, so an id that points at a view of
      // another class throws ClassCastException here, not a missing-view error.
      TextView bannerBadgeLive = ViewBindings.findChildViewById(rootView, id);
      if (bannerBadgeLive == null) {
        break missingId;
      }

      id = R.id.banner_img;
      ImageView bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      id = R.id.banner_sub_text;
      TextView bannerSubText = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubText == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.banner_tint_layer;
      LinearLayout bannerTintLayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTintLayer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewBannerBinding((ConstraintLayout) rootView, bannerBadgeLive, bannerImg,
          bannerSubText, bannerText, bannerTintLayer);
    }
    // The name has the form package:type/entry, for example
    // com.selnetor.android.app:id/banner_tint_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

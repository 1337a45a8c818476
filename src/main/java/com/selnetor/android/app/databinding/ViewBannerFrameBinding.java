/*
 * Binds the view_banner_frame layout: a ConstraintLayout root holding two BannerLayer views,
 * banner_layer_first and banner_layer_second. The inflate overloads create the tree and call bind,
 * which resolves both layers by id. If either layer is missing, bind throws a NullPointerException
 * that names the missing id. The layers are custom views from com.selnetor.views, so the layout
 * must declare those exact classes under these ids.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BannerLayer;

public final class ViewBannerFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerLayer bannerLayerFirst;

  @NonNull
  public final BannerLayer bannerLayerSecond;

  private ViewBannerFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerLayer bannerLayerFirst, @NonNull BannerLayer bannerLayerSecond) {
    this.rootView = rootView;
    this.bannerLayerFirst = bannerLayerFirst;
    this.bannerLayerSecond = bannerLayerSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied until the view is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, which bind needs. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_banner_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first layer is checked first, so with both layers absent the message names
      // banner_layer_first.
      id = R.id.banner_layer_first;
      // The generic result is cast to BannerLayer on assignment, so a view of another class with
      // this id throws ClassCastException.
      BannerLayer bannerLayerFirst = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayerFirst == null) {
        break missingId;
      }

      id = R.id.banner_layer_second;
      BannerLayer bannerLayerSecond = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayerSecond == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewBannerFrameBinding((ConstraintLayout) rootView, bannerLayerFirst,
          bannerLayerSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

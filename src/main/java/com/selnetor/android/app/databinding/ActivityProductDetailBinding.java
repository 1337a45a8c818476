/*
 * Binds the activity_product_detail layout. bind finds the banner, back button, product list and
 * title directly, and it hands four included layouts (bottom tab, connect-fail, indicator and
 * splash) to their own binding classes. Every view is required, so the first missing one ends bind
 * with a NullPointerException naming its ID, and an included layout's bind can throw for its own
 * children.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BannerFrame;

public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from banner_layer, the same ID that the main activity binding uses for its banner.
   */
  @NonNull
  public final BannerFrame bannerLayer;

  /**
   * A nested binding over detail_bottom_tab, of the same class that the main activity binding
   * builds from view_bottom_tab.
   */
  @NonNull
  public final ViewBottomTabBinding detailBottomTab;

  @NonNull
  public final Button detailBtnBack;

  /**
   * A nested binding over the included layout with ID detail_connect_fail.
   */
  @NonNull
  public final ViewConnectFailBinding detailConnectFail;

  @NonNull
  public final ListView detailProductList;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  @NonNull
  public final ViewSplashBinding splashLayer;

  private ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerFrame bannerLayer, @NonNull ViewBottomTabBinding detailBottomTab,
      @NonNull Button detailBtnBack, @NonNull ViewConnectFailBinding detailConnectFail,
      @NonNull ListView detailProductList, @NonNull TextView detailTitle,
      @NonNull ViewIndicatorBinding indicatorLayer, @NonNull ViewSplashBinding splashLayer) {
    this.rootView = rootView;
    this.bannerLayer = bannerLayer;
    this.detailBottomTab = detailBottomTab;
    this.detailBtnBack = detailBtnBack;
    this.detailConnectFail = detailConnectFail;
    this.detailProductList = detailProductList;
    this.detailTitle = detailTitle;
    this.indicatorLayer = indicatorLayer;
    this.splashLayer = splashLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that bind receives the layout root rather than the
    // parent. addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so a break leaves id naming the first
      // missing view.
      id = R.id.banner_layer;
      BannerFrame bannerLayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayer == null) {
        break missingId;
      }

      id = R.id.detail_bottom_tab;
      // An included layout is found as a plain View and then wrapped. Its nested bind runs at
      // once, so its failures surface before the later views here are checked.
      View detailBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomTab == null) {
        break missingId;
      }
      ViewBottomTabBinding binding_detailBottomTab = ViewBottomTabBinding.bind(detailBottomTab);

      id = R.id.detail_btn_back;
      Button detailBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (detailBtnBack == null) {
        break missingId;
      }

      id = R.id.detail_connect_fail;
      View detailConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (detailConnectFail == null) {
        break missingId;
      }
      ViewConnectFailBinding binding_detailConnectFail = ViewConnectFailBinding.bind(detailConnectFail);

      id = R.id.detail_product_list;
      ListView detailProductList = ViewBindings.findChildViewById(rootView, id);
      if (detailProductList == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      id = R.id.splashLayer;
      View splashLayer = ViewBindings.findChildViewById(rootView, id);
      if (splashLayer == null) {
        break missingId;
      }
      ViewSplashBinding binding_splashLayer = ViewSplashBinding.bind(splashLayer);

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // root of the wrong type is detected.
      return new ActivityProductDetailBinding((ConstraintLayout) rootView, bannerLayer,
          binding_detailBottomTab, detailBtnBack, binding_detailConnectFail, detailProductList,
          detailTitle, binding_indicatorLayer, binding_splashLayer);
    }
    // For example, if detail_product_list is the first missing view, the message ends with a
    // resource name of the form package:id/detail_product_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

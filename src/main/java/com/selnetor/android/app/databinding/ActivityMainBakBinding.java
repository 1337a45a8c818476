/*
 * Binds the activity_main_bak layout to seven views: a BannerFrame, a ListView and a title
 * TextView held directly, plus the bottom tab, indicator, connect-fail and splash includes, each
 * held as its own nested binding. bind checks the ids in order and throws a NullPointerException
 * with the resource name of the first missing view; the inflate overloads inflate the layout and
 * pass the root to bind.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BannerFrame;

public final class ActivityMainBakBinding implements ViewBinding {
  /**
   * Root cast from the view given to bind, so the layout's root must be a ConstraintLayout;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerFrame bannerLayer;

  /**
   * Named after the include's id, "include"; holds a ViewBottomTabBinding built from that included
   * view.
   */
  @NonNull
  public final ViewBottomTabBinding include;

  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  /**
   * Nested binding for the included connect-fail view, created by ViewConnectFailBinding.bind.
   */
  @NonNull
  public final ViewConnectFailBinding mainConnectFail;

  @NonNull
  public final ListView mainProductList;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final ViewSplashBinding splashLayer;

  private ActivityMainBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerFrame bannerLayer, @NonNull ViewBottomTabBinding include,
      @NonNull ViewIndicatorBinding indicatorLayer,
      @NonNull ViewConnectFailBinding mainConnectFail, @NonNull ListView mainProductList,
      @NonNull TextView mainTitle, @NonNull ViewSplashBinding splashLayer) {
    this.rootView = rootView;
    this.bannerLayer = bannerLayer;
    this.include = include;
    this.indicatorLayer = indicatorLayer;
    this.mainConnectFail = mainConnectFail;
    this.mainProductList = mainProductList;
    this.mainTitle = mainTitle;
    this.splashLayer = splashLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_bak, parent, false);
    // parent may only be null when attachToParent is false; otherwise addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBakBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one error path, with id left on the view
    // that was not found.
    missingId: {
      id = R.id.banner_layer;
      BannerFrame bannerLayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayer == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so a problem inside the bottom tab
      // layout surfaces before the later ids are checked.
      ViewBottomTabBinding binding_include = ViewBottomTabBinding.bind(include);

      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      id = R.id.main_connect_fail;
      View mainConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (mainConnectFail == null) {
        break missingId;
      }
      ViewConnectFailBinding binding_mainConnectFail = ViewConnectFailBinding.bind(mainConnectFail);

      id = R.id.main_product_list;
      ListView mainProductList = ViewBindings.findChildViewById(rootView, id);
      if (mainProductList == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.splashLayer;
      View splashLayer = ViewBindings.findChildViewById(rootView, id);
      if (splashLayer == null) {
        break missingId;
      }
      ViewSplashBinding binding_splashLayer = ViewSplashBinding.bind(splashLayer);

      // Four of the seven arguments are nested bindings rather than views, matching the include
      // fields declared above.
      return new ActivityMainBakBinding((ConstraintLayout) rootView, bannerLayer,
          binding_include, binding_indicatorLayer, binding_mainConnectFail, mainProductList,
          mainTitle, binding_splashLayer);
    }
    // getResourceName converts the failing id into its resource name; for example, a layout
    // lacking main_title yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

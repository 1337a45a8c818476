/*
 * Binds the main activity layout. Both inflate overloads load it and pass its root to bind, which
 * looks up each view by ID and hands the three included layouts to their own binding classes. The
 * private constructor runs only after every required view is found, so callers get either a full
 * set of typed references or a NullPointerException that names the first missing ID.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BannerFrame;
import com.selnetor.views.EventLayer;
import com.selnetor.views.NotificationView;
import com.selnetor.views.TitleBarView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the same object as rootLayer, because bind casts the one root for each field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerFrame banner;

  /**
   * This is the only optional view. bind does not null-check btn_purchase, so this field is null
   * whenever the inflated tree has no view with that ID, and callers must check it before use.
   */
  @Nullable
  public final ImageButton btnPurchase;

  @NonNull
  public final LinearLayout contentsLayer;

  @NonNull
  public final EventLayer eventLayer;

  /**
   * A nested binding wraps the included view with ID indicatorLayer, and its child views are
   * reached through that binding.
   */
  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  @NonNull
  public final TitleBarView layerTitleBar;

  @NonNull
  public final ConstraintLayout rootLayer;

  @NonNull
  public final ViewSplashBinding splashLayer;

  @NonNull
  public final ViewBottomTabBinding viewBottomTab;

  @NonNull
  public final NotificationView viewNotification;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BannerFrame banner,
      @Nullable ImageButton btnPurchase, @NonNull LinearLayout contentsLayer,
      @NonNull EventLayer eventLayer, @NonNull ViewIndicatorBinding indicatorLayer,
      @NonNull TitleBarView layerTitleBar, @NonNull ConstraintLayout rootLayer,
      @NonNull ViewSplashBinding splashLayer, @NonNull ViewBottomTabBinding viewBottomTab,
      @NonNull NotificationView viewNotification) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnPurchase = btnPurchase;
    this.contentsLayer = contentsLayer;
    this.eventLayer = eventLayer;
    this.indicatorLayer = indicatorLayer;
    this.layerTitleBar = layerTitleBar;
    this.rootLayer = rootLayer;
    this.splashLayer = splashLayer;
    this.viewBottomTab = viewBottomTab;
    this.viewNotification = viewNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with attach true would return the
    // parent instead of the layout root. The parent still supplies layout params here, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so after any break id names exactly the
      // view that was missing.
      id = R.id.banner_layer;
      // The lookup is generic, so a view with this ID that is not a BannerFrame fails here with
      // ClassCastException instead of taking the missing-ID path.
      BannerFrame banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      ImageButton btnPurchase = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contents_layer;
      LinearLayout contentsLayer = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayer == null) {
        break missingId;
      }

      id = R.id.event_layer;
      EventLayer eventLayer = ViewBindings.findChildViewById(rootView, id);
      if (eventLayer == null) {
        break missingId;
      }

      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own required views and can throw before this
      // method finishes.
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      id = R.id.layer_title_bar;
      TitleBarView layerTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layerTitleBar == null) {
        break missingId;
      }

      ConstraintLayout rootLayer = (ConstraintLayout) rootView;

      id = R.id.splashLayer;
      View splashLayer = ViewBindings.findChildViewById(rootView, id);
      if (splashLayer == null) {
        break missingId;
      }
      ViewSplashBinding binding_splashLayer = ViewSplashBinding.bind(splashLayer);

      id = R.id.view_bottom_tab;
      View viewBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomTab == null) {
        break missingId;
      }
      ViewBottomTabBinding binding_viewBottomTab = ViewBottomTabBinding.bind(viewBottomTab);

      id = R.id.view_notification;
      NotificationView viewNotification = ViewBindings.findChildViewById(rootView, id);
      if (viewNotification == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, banner, btnPurchase, contentsLayer,
          eventLayer, binding_indicatorLayer, layerTitleBar, rootLayer, binding_splashLayer,
          binding_viewBottomTab, viewNotification);
    }
    // This is reached only through a break. For example, if contents_layer is absent, id still
    // holds R.id.contents_layer, and the message ends with a resource name of the form
    // package:id/contents_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

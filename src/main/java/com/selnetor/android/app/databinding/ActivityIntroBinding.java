/*
 * Binds the activity_intro layout to a nested indicator binding, a progress bar and status text,
 * the spalshImg and spalshImgLand images and the splash_logo container. bind checks each id in
 * order and throws a NullPointerException naming the first absent view; both inflate overloads
 * inflate activity_intro and return bind's result.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind, so the layout's root element has to be that type or bind
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by ViewIndicatorBinding.bind on the included view; any failure inside that nested bind
   * surfaces before the rest of this layout is checked.
   */
  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  @NonNull
  public final ProgressBar introStatusIndicator;

  @NonNull
  public final TextView introStatusText;

  /**
   * spalshImg and spalshImgLand are both required; bind fails if either is absent from the
   * inflated layout.
   */
  @NonNull
  public final ImageView spalshImg;

  @NonNull
  public final ImageView spalshImgLand;

  @NonNull
  public final ConstraintLayout splashLogo;

  private ActivityIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewIndicatorBinding indicatorLayer, @NonNull ProgressBar introStatusIndicator,
      @NonNull TextView introStatusText, @NonNull ImageView spalshImg,
      @NonNull ImageView spalshImgLand, @NonNull ConstraintLayout splashLogo) {
    this.rootView = rootView;
    this.indicatorLayer = indicatorLayer;
    this.introStatusIndicator = introStatusIndicator;
    this.introStatusText = introStatusText;
    this.spalshImg = spalshImg;
    this.spalshImgLand = spalshImgLand;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    // parent is nullable in the signature, yet attachToParent true dereferences it, so callers
    // passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first null breaks out with id left on that view so the
    // message names it.
    missingId: {
      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      id = R.id.intro_status_indicator;
      ProgressBar introStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (introStatusIndicator == null) {
        break missingId;
      }

      id = R.id.intro_status_text;
      TextView introStatusText = ViewBindings.findChildViewById(rootView, id);
      if (introStatusText == null) {
        break missingId;
      }

      id = R.id.spalsh_img;
      ImageView spalshImg = ViewBindings.findChildViewById(rootView, id);
      if (spalshImg == null) {
        break missingId;
      }

      id = R.id.spalsh_img_land;
      ImageView spalshImgLand = ViewBindings.findChildViewById(rootView, id);
      if (spalshImgLand == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ConstraintLayout splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so each field passed here is non-null.
      return new ActivityIntroBinding((ConstraintLayout) rootView, binding_indicatorLayer,
          introStatusIndicator, introStatusText, spalshImg, spalshImgLand, splashLogo);
    }
    // getResourceName maps the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

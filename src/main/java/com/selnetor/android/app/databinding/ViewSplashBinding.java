/*
 * Wraps the view_splash layout so callers reach its root ConstraintLayout and its single ImageView
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind, which is
 * the only place an instance is built, and bind throws a NullPointerException naming the id when
 * the image is absent.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashImg;

  private ViewSplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashImg) {
    this.rootView = rootView;
    this.splashImg = splashImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here, so the parent only shapes the root's layout parameters and
    // the returned view is the root itself; the view is added to the parent by hand afterwards
    // when requested.
    View root = inflater.inflate(R.layout.view_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, after the break, it still names the view that was not
      // found.
      id = R.id.spalsh_img;
      ImageView splashImg = ViewBindings.findChildViewById(rootView, id);
      if (splashImg == null) {
        break missingId;
      }

      return new ViewSplashBinding((ConstraintLayout) rootView, splashImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_webview layout: a WebView plus a nested ViewIndicatorBinding for the
 * view_indicator subtree, both under a ConstraintLayout root. bind finds the indicator's root by
 * id and wraps it through ViewIndicatorBinding.bind before looking up the WebView. The nested
 * binding is therefore created before the WebView is known to exist.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewIndicatorBinding viewIndicator;

  @NonNull
  public final WebView viewWebview;

  private ViewWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewIndicatorBinding viewIndicator, @NonNull WebView viewWebview) {
    this.rootView = rootView;
    this.viewIndicator = viewIndicator;
    this.viewWebview = viewWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_indicator;
      // The indicator subtree is fetched as a plain View and then handed to
      // ViewIndicatorBinding.bind, so callers reach its children through viewIndicator rather than
      // through this class.
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_viewIndicator = ViewIndicatorBinding.bind(viewIndicator);

      id = R.id.view_webview;
      WebView viewWebview = ViewBindings.findChildViewById(rootView, id);
      if (viewWebview == null) {
        break missingId;
      }

      return new ViewWebviewBinding((ConstraintLayout) rootView, binding_viewIndicator, viewWebview);
    }
    // id here is whichever of view_indicator or view_webview last returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

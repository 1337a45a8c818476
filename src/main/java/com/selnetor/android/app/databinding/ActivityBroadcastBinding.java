/*
 * Binds the activity_broadcast layout by inflating it or taking an existing root, looking up the
 * indicator include, the title bar and the web view by id, and keeping them as final typed fields.
 * Both inflate overloads end in bind, which either returns a complete binding or throws a
 * NullPointerException naming the first view it could not find.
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
import com.selnetor.views.TitleBarView;

public final class ActivityBroadcastBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not the view itself but a nested binding built from the included indicator layout, so its
   * child views are reached through this object.
   */
  @NonNull
  public final ViewIndicatorBinding broadcastIndicator;

  @NonNull
  public final TitleBarView broadcastTitlebar;

  @NonNull
  public final WebView broadcastWebview;

  private ActivityBroadcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewIndicatorBinding broadcastIndicator,
      @NonNull TitleBarView broadcastTitlebar, @NonNull WebView broadcastWebview) {
    this.rootView = rootView;
    this.broadcastIndicator = broadcastIndicator;
    this.broadcastTitlebar = broadcastTitlebar;
    this.broadcastWebview = broadcastWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, leaving attachment to the flag; when attachToParent is true,
    // parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.activity_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBroadcastBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was missing and
    // the message names it; for example, a layout without broadcast_webview reports that resource
    // name.
    missingId: {
      id = R.id.broadcast_indicator;
      View broadcastIndicator = ViewBindings.findChildViewById(rootView, id);
      if (broadcastIndicator == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_broadcastIndicator = ViewIndicatorBinding.bind(broadcastIndicator);

      id = R.id.broadcast_titlebar;
      TitleBarView broadcastTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (broadcastTitlebar == null) {
        break missingId;
      }

      id = R.id.broadcast_webview;
      WebView broadcastWebview = ViewBindings.findChildViewById(rootView, id);
      if (broadcastWebview == null) {
        break missingId;
      }

      return new ActivityBroadcastBinding((ConstraintLayout) rootView,
          binding_broadcastIndicator, broadcastTitlebar, broadcastWebview);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

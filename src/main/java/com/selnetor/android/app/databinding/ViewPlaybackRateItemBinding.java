/*
 * Binds the view_playback_rate_item layout to four children: a plain View, an image view, a
 * LinearLayout and a text view. Either inflate overload passes the tree to bind. bind finds the
 * children by id in alphabetical order of the id names and builds the binding only when all four
 * are found. Otherwise it throws with the first missing id.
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

public final class ViewPlaybackRateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Typed as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View viewPlaybackRateBorder;

  @NonNull
  public final ImageView viewPlaybackRateIcon;

  @NonNull
  public final LinearLayout viewPlaybackRateLayer;

  @NonNull
  public final TextView viewPlaybackRateTitle;

  /**
   * Private; instances come only from bind, so all four fields are non-null.
   */
  private ViewPlaybackRateItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View viewPlaybackRateBorder, @NonNull ImageView viewPlaybackRateIcon,
      @NonNull LinearLayout viewPlaybackRateLayer, @NonNull TextView viewPlaybackRateTitle) {
    this.rootLayout = rootLayout;
    this.viewPlaybackRateBorder = viewPlaybackRateBorder;
    this.viewPlaybackRateIcon = viewPlaybackRateIcon;
    this.viewPlaybackRateLayer = viewPlaybackRateLayer;
    this.viewPlaybackRateTitle = viewPlaybackRateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewPlaybackRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaybackRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; attaching is left to addView below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_playback_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaybackRateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Example: if both the icon and the title are absent, the message names
    // view_playback_rate_icon, because it is looked up second, right after the border.
    missingId: {
      id = R.id.view_playback_rate_border;
      View viewPlaybackRateBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaybackRateBorder == null) {
        break missingId;
      }

      id = R.id.view_playback_rate_icon;
      ImageView viewPlaybackRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaybackRateIcon == null) {
        break missingId;
      }

      id = R.id.view_playback_rate_layer;
      // A view at this id that is not a LinearLayout throws ClassCastException here instead of
      // reaching the missing-view message.
      LinearLayout viewPlaybackRateLayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaybackRateLayer == null) {
        break missingId;
      }

      id = R.id.view_playback_rate_title;
      TextView viewPlaybackRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaybackRateTitle == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout.
      return new ViewPlaybackRateItemBinding((ConstraintLayout) rootView, viewPlaybackRateBorder,
          viewPlaybackRateIcon, viewPlaybackRateLayer, viewPlaybackRateTitle);
    }
    // Reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

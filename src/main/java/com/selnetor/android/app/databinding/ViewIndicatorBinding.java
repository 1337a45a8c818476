/*
 * Binds the view_indicator layout, a title TextView and a ProgressBar under a ConstraintLayout
 * root. Besides standalone use through inflate, bind is called by the membership bindings on the
 * view they find under membership_indicator. A missing child here therefore makes their bind fail
 * with this class's message.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView indicatorTitle;

  @NonNull
  public final ProgressBar progressBar;

  private ViewIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView indicatorTitle, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.indicatorTitle = indicatorTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root for bind; addView attaches it when
    // requested.
    View root = inflater.inflate(R.layout.view_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if progressBar is missing, id holds R.id.progressBar at the
    // break.
    missingId: {
      id = R.id.indicator_title;
      TextView indicatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The view passed to bind must itself be a ConstraintLayout; when bind is called from a
      // membership binding, this applies to the view found by membership_indicator.
      return new ViewIndicatorBinding((ConstraintLayout) rootView, indicatorTitle, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

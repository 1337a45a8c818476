/*
 * Gives typed access to the view_contents_title layout, all under a ConstraintLayout: a badge
 * layer, a relative-layout delete area, two text views and an arrow image. bind checks all five
 * ids in turn and constructs the binding only when every one resolves. The inflate overloads feed
 * it the freshly inflated tree, so each field points into the one tree returned by getRoot.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BadgeLayer;

public final class ViewContentsTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeLayer contentsBadgeCount;

  @NonNull
  public final RelativeLayout contentsDel;

  @NonNull
  public final TextView contentsExpiredText;

  @NonNull
  public final ImageView contentsSelectArrow;

  @NonNull
  public final TextView contentsTitleText;

  private ViewContentsTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeLayer contentsBadgeCount, @NonNull RelativeLayout contentsDel,
      @NonNull TextView contentsExpiredText, @NonNull ImageView contentsSelectArrow,
      @NonNull TextView contentsTitleText) {
    this.rootView = rootView;
    this.contentsBadgeCount = contentsBadgeCount;
    this.contentsDel = contentsDel;
    this.contentsExpiredText = contentsExpiredText;
    this.contentsSelectArrow = contentsSelectArrow;
    this.contentsTitleText = contentsTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root the fields were found under, so adding it to a container shows exactly
    // these views.
    return rootView;
  }

  @NonNull
  public static ViewContentsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater apply the parent's layout
    // params to the root without adding it. The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.view_contents_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentsTitleBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the order listed, and the first null breaks out with id still set to that
    // view. The error names one view even if several are absent.
    missingId: {
      id = R.id.contents_badge_count;
      BadgeLayer contentsBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (contentsBadgeCount == null) {
        break missingId;
      }

      id = R.id.contents_del;
      // contents_del must resolve to a RelativeLayout; another view type under that id throws
      // ClassCastException at this assignment.
      RelativeLayout contentsDel = ViewBindings.findChildViewById(rootView, id);
      if (contentsDel == null) {
        break missingId;
      }

      id = R.id.contents_expired_text;
      TextView contentsExpiredText = ViewBindings.findChildViewById(rootView, id);
      if (contentsExpiredText == null) {
        break missingId;
      }

      id = R.id.contents_select_arrow;
      ImageView contentsSelectArrow = ViewBindings.findChildViewById(rootView, id);
      if (contentsSelectArrow == null) {
        break missingId;
      }

      id = R.id.contents_title_text;
      TextView contentsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (contentsTitleText == null) {
        break missingId;
      }

      return new ViewContentsTitleBinding((ConstraintLayout) rootView, contentsBadgeCount,
          contentsDel, contentsExpiredText, contentsSelectArrow, contentsTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partly filled binding keeps the non-null annotations on
    // the fields true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

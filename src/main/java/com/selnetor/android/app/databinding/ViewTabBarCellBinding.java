/*
 * Binds the view_tab_bar_cell layout, exposing a ConstraintLayout Group, a Guideline, badge and
 * label TextViews and a plain indicator View. inflate builds the tree, optionally adds it to a
 * parent, then hands the root to bind. bind resolves the five children in order and stops at the
 * first one it cannot find. The Group and Guideline are layout helpers, yet they are required
 * exactly like the visible children.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewTabBarCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tabBarCellBadge;

  @NonNull
  public final View tabBarCellIndicator;

  @NonNull
  public final TextView tabBarCellLabel;

  private ViewTabBarCellBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull Guideline guideline, @NonNull TextView tabBarCellBadge,
      @NonNull View tabBarCellIndicator, @NonNull TextView tabBarCellLabel) {
    this.rootView = rootView;
    this.group = group;
    this.guideline = guideline;
    this.tabBarCellBadge = tabBarCellBadge;
    this.tabBarCellIndicator = tabBarCellIndicator;
    this.tabBarCellLabel = tabBarCellLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBarCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters derived from a container until the
    // caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tab_bar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBarCellBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking the view up; a null result breaks out of the block, and the
    // code after it turns that id into a resource name, so a missing badge yields a message
    // containing tab_bar_cell_badge.
    missingId: {
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tab_bar_cell_badge;
      TextView tabBarCellBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBarCellBadge == null) {
        break missingId;
      }

      id = R.id.tab_bar_cell_indicator;
      // The indicator is typed as a bare View, so any view class under that id satisfies the
      // lookup.
      View tabBarCellIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabBarCellIndicator == null) {
        break missingId;
      }

      id = R.id.tab_bar_cell_label;
      TextView tabBarCellLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabBarCellLabel == null) {
        break missingId;
      }

      return new ViewTabBarCellBinding((ConstraintLayout) rootView, group, guideline, tabBarCellBadge,
          tabBarCellIndicator, tabBarCellLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

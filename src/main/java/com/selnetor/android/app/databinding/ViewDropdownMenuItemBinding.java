/*
 * Binds one view_dropdown_menu_item layout, a ConstraintLayout with a badge text view and a title
 * text view. The inflate overloads create the view and defer to bind. bind resolves the badge,
 * then the title, and builds the binding once both are found.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewDropdownMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView viewDropdownBadge;

  @NonNull
  public final TextView viewDropdownTitle;

  private ViewDropdownMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView viewDropdownBadge, @NonNull TextView viewDropdownTitle) {
    this.rootView = rootView;
    this.viewDropdownBadge = viewDropdownBadge;
    this.viewDropdownTitle = viewDropdownTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root fixed at construction; the two text fields live inside this same tree.
    return rootView;
  }

  @NonNull
  public static ViewDropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it for the root's layout params only; attachToParent
    // decides separately whether addView runs.
    View root = inflater.inflate(R.layout.view_dropdown_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDropdownMenuItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.view_dropdown_badge;
      // The badge is looked up first, so when both ids are missing the error names
      // view_dropdown_badge.
      TextView viewDropdownBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewDropdownBadge == null) {
        break missingId;
      }

      id = R.id.view_dropdown_title;
      TextView viewDropdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDropdownTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException before the
      // binding exists.
      return new ViewDropdownMenuItemBinding((ConstraintLayout) rootView, viewDropdownBadge,
          viewDropdownTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_dropdown_menu layout: a close image button and a RecyclerView list inside a
 * ConstraintLayout. Inflating goes through bind, which finds both children by id, close button
 * first, and throws naming the first one absent.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewDropdownMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton viewDropdownClose;

  @NonNull
  public final RecyclerView viewDropdownList;

  private ViewDropdownMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton viewDropdownClose, @NonNull RecyclerView viewDropdownList) {
    this.rootView = rootView;
    this.viewDropdownClose = viewDropdownClose;
    this.viewDropdownList = viewDropdownList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDropdownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached, with no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDropdownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dropdown_menu, parent, false);
    // Runs only when attachToParent is true, and needs parent to be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDropdownMenuBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.view_dropdown_close;
      // A view with this id that is not an ImageButton throws ClassCastException here rather than
      // breaking to the error path.
      ImageButton viewDropdownClose = ViewBindings.findChildViewById(rootView, id);
      if (viewDropdownClose == null) {
        break missingId;
      }

      id = R.id.view_dropdown_list;
      RecyclerView viewDropdownList = ViewBindings.findChildViewById(rootView, id);
      if (viewDropdownList == null) {
        break missingId;
      }

      return new ViewDropdownMenuBinding((ConstraintLayout) rootView, viewDropdownClose,
          viewDropdownList);
    }
    // If view_dropdown_close is missing, the list is never looked up and the message names only
    // the close button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

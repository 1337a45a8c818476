/*
 * Binds the view_empty_list layout, a ConstraintLayout with one message text view. inflate creates
 * the tree, and bind fetches the message view by id, throwing with its resource name when it is
 * absent.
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

public final class ViewEmptyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyViewMsg;

  private ViewEmptyListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyViewMsg) {
    this.rootView = rootView;
    this.emptyViewMsg = emptyViewMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.view_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyListBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_view_msg;
      // The search covers views under rootView, not rootView itself, so a root that carries
      // empty_view_msg would not match.
      TextView emptyViewMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewMsg == null) {
        break missingId;
      }

      return new ViewEmptyListBinding((ConstraintLayout) rootView, emptyViewMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name of empty_view_msg, the only id
    // this bind can report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

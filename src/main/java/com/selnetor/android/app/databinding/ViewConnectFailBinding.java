/*
 * Wraps the view_connect_fail layout, a ConstraintLayout holding one button, and gives callers
 * that button and the root. The inflate overloads create the tree, and bind checks that the button
 * is present before building the binding.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewConnectFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectFailBtn;

  private ViewConnectFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectFailBtn) {
    this.rootView = rootView;
    this.connectFailBtn = connectFailBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the root is added
    // by hand afterwards, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.view_connect_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectFailBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // With a single lookup, the error path below can only report connect_fail_btn.
    missingId: {
      id = R.id.connect_fail_btn;
      Button connectFailBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectFailBtn == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new ViewConnectFailBinding((ConstraintLayout) rootView, connectFailBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

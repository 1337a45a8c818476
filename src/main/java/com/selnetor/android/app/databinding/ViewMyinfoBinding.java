/*
 * Binds the view_myinfo layout to its two children, a text view and a plain View, found by id once
 * in bind. Either inflate overload hands the new tree to bind, which returns the binding or throws
 * with the resource name of the first id it cannot find.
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

public final class ViewMyinfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView vieWMyinfoAccount;

  @NonNull
  public final View viewMyinfoGuide;

  /**
   * Reached only from bind, after both lookups returned non-null.
   */
  private ViewMyinfoBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView vieWMyinfoAccount,
      @NonNull View viewMyinfoGuide) {
    this.rootLayout = rootLayout;
    this.vieWMyinfoAccount = vieWMyinfoAccount;
    this.viewMyinfoGuide = viewMyinfoGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewMyinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_myinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The account text view is checked first, so when both children are missing the message names
    // vieW_myinfo_account.
    missingId: {
      id = R.id.vieW_myinfo_account;
      TextView vieWMyinfoAccount = ViewBindings.findChildViewById(rootView, id);
      if (vieWMyinfoAccount == null) {
        break missingId;
      }

      id = R.id.view_myinfo_guide;
      // Assigned to View, so any widget carrying this id passes; no narrower type is enforced.
      View viewMyinfoGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewMyinfoGuide == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout.
      return new ViewMyinfoBinding((ConstraintLayout) rootView, vieWMyinfoAccount,
          viewMyinfoGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

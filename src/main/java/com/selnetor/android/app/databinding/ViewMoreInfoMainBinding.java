/*
 * Inflates the view_more_info_main layout, or wraps a tree that is already inflated, and exposes
 * its four buttons as typed final fields. Both inflate overloads hand the root to bind. bind finds
 * each button by id in a fixed order and builds the binding through the private constructor, or
 * throws with the first id it could not find. Nothing is looked up again later, so the fields stay
 * fixed for the life of the binding.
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

public final class ViewMoreInfoMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button moreInfoMainAccount;

  @NonNull
  public final Button moreInfoMainCsCenter;

  @NonNull
  public final Button moreInfoMainLogout;

  @NonNull
  public final Button moreInfoMainOption;

  /**
   * Private, so bind is the only way in, and each field it receives has already been checked for
   * null.
   */
  private ViewMoreInfoMainBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button moreInfoMainAccount, @NonNull Button moreInfoMainCsCenter,
      @NonNull Button moreInfoMainLogout, @NonNull Button moreInfoMainOption) {
    this.rootLayout = rootLayout;
    this.moreInfoMainAccount = moreInfoMainAccount;
    this.moreInfoMainCsCenter = moreInfoMainCsCenter;
    this.moreInfoMainLogout = moreInfoMainLogout;
    this.moreInfoMainOption = moreInfoMainOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewMoreInfoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreInfoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root without attaching it.
    // Attaching happens only through the addView below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_more_info_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreInfoMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out with id still holding that lookup's id. Example: if
    // more_info_main_logout is absent, account and cs_center succeed, the logout check breaks, and
    // the option lookup never runs.
    missingId: {
      id = R.id.more_info_main_account;
      Button moreInfoMainAccount = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoMainAccount == null) {
        break missingId;
      }

      id = R.id.more_info_main_cs_center;
      Button moreInfoMainCsCenter = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoMainCsCenter == null) {
        break missingId;
      }

      id = R.id.more_info_main_logout;
      Button moreInfoMainLogout = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoMainLogout == null) {
        break missingId;
      }

      id = R.id.more_info_main_option;
      Button moreInfoMainOption = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoMainOption == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new ViewMoreInfoMainBinding((ConstraintLayout) rootView, moreInfoMainAccount,
          moreInfoMainCsCenter, moreInfoMainLogout, moreInfoMainOption);
    }
    // getResourceName gives the id in its package:type/name form, so the message shows a layout id
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

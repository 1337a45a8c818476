/*
 * Binds the view_bottom_tab layout to typed fields: a badge layer and four image buttons under a
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind, which
 * finds each child by id and then calls the private constructor. A view inflated elsewhere can go
 * straight to bind. The fields are final, so a binding keeps the views of the one tree it was
 * built from.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.BadgeLayer;
import com.selnetor.views.STImageButton;

public final class ViewBottomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeLayer pushBadgeIcon;

  @NonNull
  public final STImageButton tapBtn01;

  @NonNull
  public final STImageButton tapBtn02;

  @NonNull
  public final STImageButton tapBtn03;

  @NonNull
  public final STImageButton tapBtn04;

  private ViewBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull BadgeLayer pushBadgeIcon,
      @NonNull STImageButton tapBtn01, @NonNull STImageButton tapBtn02,
      @NonNull STImageButton tapBtn03, @NonNull STImageButton tapBtn04) {
    this.rootView = rootView;
    this.pushBadgeIcon = pushBadgeIcon;
    this.tapBtn01 = tapBtn01;
    this.tapBtn02 = tapBtn02;
    this.tapBtn03 = tapBtn03;
    this.tapBtn04 = tapBtn04;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can make matching layout params for the root.
    // Attaching is done below by hand, so the root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.view_bottom_tab, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTabBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.push_badge_icon;
      // findChildViewById searches only the views beneath rootView, so an id set on the root
      // itself is not found.
      BadgeLayer pushBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushBadgeIcon == null) {
        break missingId;
      }

      id = R.id.tap_btn_01;
      STImageButton tapBtn01 = ViewBindings.findChildViewById(rootView, id);
      if (tapBtn01 == null) {
        break missingId;
      }

      id = R.id.tap_btn_02;
      STImageButton tapBtn02 = ViewBindings.findChildViewById(rootView, id);
      if (tapBtn02 == null) {
        break missingId;
      }

      id = R.id.tap_btn_03;
      STImageButton tapBtn03 = ViewBindings.findChildViewById(rootView, id);
      if (tapBtn03 == null) {
        break missingId;
      }

      id = R.id.tap_btn_04;
      STImageButton tapBtn04 = ViewBindings.findChildViewById(rootView, id);
      if (tapBtn04 == null) {
        break missingId;
      }

      return new ViewBottomTabBinding((ConstraintLayout) rootView, pushBadgeIcon, tapBtn01, tapBtn02,
          tapBtn03, tapBtn04);
    }
    // Reached only through a break, so id is the first lookup that came back null. If tap_btn_02
    // and tap_btn_04 are both absent, only tap_btn_02 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

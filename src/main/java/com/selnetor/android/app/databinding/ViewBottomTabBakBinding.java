/*
 * Binds the view_bottom_tab_bak layout: a ConstraintLayout root with two BadgeLayer views and up
 * to five STImageButton tabs. bind resolves badge_icon, push_badge_icon and tap_btn_01 through
 * tap_btn_04 as required views, and throws on the first of these that is missing. tap_btn_05 is
 * looked up but never checked, so it may be null in the finished binding. The inflate overloads
 * create the tree and then pass it to bind.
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

public final class ViewBottomTabBakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeLayer badgeIcon;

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

  /**
   * Nullable: bind stores whatever the lookup returns, so code using this tab must check for null
   * first.
   */
  @Nullable
  public final STImageButton tapBtn05;

  private ViewBottomTabBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeLayer badgeIcon, @NonNull BadgeLayer pushBadgeIcon,
      @NonNull STImageButton tapBtn01, @NonNull STImageButton tapBtn02,
      @NonNull STImageButton tapBtn03, @NonNull STImageButton tapBtn04,
      @Nullable STImageButton tapBtn05) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.pushBadgeIcon = pushBadgeIcon;
    this.tapBtn01 = tapBtn01;
    this.tapBtn02 = tapBtn02;
    this.tapBtn03 = tapBtn03;
    this.tapBtn04 = tapBtn04;
    this.tapBtn05 = tapBtn05;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTabBakBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params, so its layout_ attributes take effect only
    // once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomTabBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the tab bar's root rather than parent, so bind searches the right
    // tree. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_bottom_tab_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTabBakBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The required ids are checked in order from badge_icon to tap_btn_04. For example, with
      // tap_btn_02 and tap_btn_04 both missing, the message names tap_btn_02.
      id = R.id.badge_icon;
      BadgeLayer badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.push_badge_icon;
      BadgeLayer pushBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushBadgeIcon == null) {
        break missingId;
      }

      id = R.id.tap_btn_01;
      // Each button lookup is cast to STImageButton on assignment, so a view of another class with
      // one of these ids throws ClassCastException.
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

      // id is reassigned here but never reported, because no break follows. A missing tap_btn_05
      // leaves the field null rather than throwing.
      id = R.id.tap_btn_05;
      STImageButton tapBtn05 = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewBottomTabBakBinding((ConstraintLayout) rootView, badgeIcon, pushBadgeIcon,
          tapBtn01, tapBtn02, tapBtn03, tapBtn04, tapBtn05);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

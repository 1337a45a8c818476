/*
 * Wraps the radio list item layout and holds typed references to its seven child views and its
 * root ConstraintLayout. inflate creates the tree, and bind checks each child id in order. If a
 * child is missing, bind throws a NullPointerException naming the first missing id; otherwise
 * every field is non-null. The borderline and highlight children are typed as plain View, so only
 * View methods are available on them without a cast.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewMembershipRadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView radioListItemBadge;

  @NonNull
  public final View radioListItemBorderline;

  @NonNull
  public final View radioListItemHighlight;

  @NonNull
  public final ImageView radioListItemIcon;

  @NonNull
  public final TextView radioListItemLength;

  @NonNull
  public final ImageView radioListItemPlayImg;

  @NonNull
  public final TextView radioListItemTitle;

  /**
   * Private, so instances come only from bind once all seven children have been found.
   */
  private ViewMembershipRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView radioListItemBadge, @NonNull View radioListItemBorderline,
      @NonNull View radioListItemHighlight, @NonNull ImageView radioListItemIcon,
      @NonNull TextView radioListItemLength, @NonNull ImageView radioListItemPlayImg,
      @NonNull TextView radioListItemTitle) {
    this.rootView = rootView;
    this.radioListItemBadge = radioListItemBadge;
    this.radioListItemBorderline = radioListItemBorderline;
    this.radioListItemHighlight = radioListItemHighlight;
    this.radioListItemIcon = radioListItemIcon;
    this.radioListItemLength = radioListItemLength;
    this.radioListItemPlayImg = radioListItemPlayImg;
    this.radioListItemTitle = radioListItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the layout's root are not applied
   * and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ViewMembershipRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_membership_radio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipRadioItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Each id is stored before its lookup, so a break carries the missing view's id; if
    // radio_list_item_badge is absent, its id is reported and the six later lookups are skipped.
    missingId: {
      id = R.id.radio_list_item_badge;
      TextView radioListItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemBadge == null) {
        break missingId;
      }

      id = R.id.radio_list_item_borderline;
      View radioListItemBorderline = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemBorderline == null) {
        break missingId;
      }

      id = R.id.radio_list_item_highlight;
      View radioListItemHighlight = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemHighlight == null) {
        break missingId;
      }

      id = R.id.radio_list_item_icon;
      ImageView radioListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemIcon == null) {
        break missingId;
      }

      id = R.id.radio_list_item_length;
      TextView radioListItemLength = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemLength == null) {
        break missingId;
      }

      id = R.id.radio_list_item_play_img;
      ImageView radioListItemPlayImg = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemPlayImg == null) {
        break missingId;
      }

      id = R.id.radio_list_item_title;
      TextView radioListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioListItemTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewMembershipRadioItemBinding((ConstraintLayout) rootView, radioListItemBadge,
          radioListItemBorderline, radioListItemHighlight, radioListItemIcon, radioListItemLength,
          radioListItemPlayImg, radioListItemTitle);
    }
    // Runs only after a break; the id's resource name makes the exception message name the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

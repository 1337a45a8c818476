/*
 * Binds the view_membership layout under a RelativeLayout root, with the same required children as
 * ViewMembershipBackBinding plus two optional ones, membershipEmpty and membershipEmptyText. bind
 * checks the required IDs in order and stores whatever the optional lookups return. Before
 * finishing, it turns the view found at membership_indicator into a ViewIndicatorBinding. The
 * first missing required view raises a NullPointerException that names it; absent optional views
 * leave their fields null.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.DropdownMenu;
import com.selnetor.views.TabMenuBarView;

public final class ViewMembershipBinding implements ViewBinding {
  /**
   * Unlike ViewMembershipBackBinding, the root is a RelativeLayout; bind casts to it, so a layout
   * rooted in another class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout membershipContentsLayer;

  @NonNull
  public final DropdownMenu membershipDropdownLayer;

  /**
   * Nullable: bind stores this lookup unchecked, so callers must test it and membershipEmptyText
   * before use.
   */
  @Nullable
  public final LinearLayout membershipEmpty;

  @Nullable
  public final TextView membershipEmptyText;

  @NonNull
  public final ViewIndicatorBinding membershipIndicator;

  @NonNull
  public final TabMenuBarView membershipTabMenuLayer;

  private ViewMembershipBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout membershipContentsLayer,
      @NonNull DropdownMenu membershipDropdownLayer, @Nullable LinearLayout membershipEmpty,
      @Nullable TextView membershipEmptyText, @NonNull ViewIndicatorBinding membershipIndicator,
      @NonNull TabMenuBarView membershipTabMenuLayer) {
    this.rootView = rootView;
    this.membershipContentsLayer = membershipContentsLayer;
    this.membershipDropdownLayer = membershipDropdownLayer;
    this.membershipEmpty = membershipEmpty;
    this.membershipEmptyText = membershipEmptyText;
    this.membershipIndicator = membershipIndicator;
    this.membershipTabMenuLayer = membershipTabMenuLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind; addView performs any
    // requested attach.
    View root = inflater.inflate(R.layout.view_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it naming the failing required view, for
    // example R.id.membership_tab_menu_layer if every earlier check passed.
    missingId: {
      id = R.id.membership_contents_layer;
      LinearLayout membershipContentsLayer = ViewBindings.findChildViewById(rootView, id);
      if (membershipContentsLayer == null) {
        break missingId;
      }

      id = R.id.membership_dropdown_layer;
      DropdownMenu membershipDropdownLayer = ViewBindings.findChildViewById(rootView, id);
      if (membershipDropdownLayer == null) {
        break missingId;
      }

      // No null check follows, so layouts without this view still bind. Reassigning id here is
      // harmless because the next required lookup overwrites it before any break.
      id = R.id.membership_empty;
      LinearLayout membershipEmpty = ViewBindings.findChildViewById(rootView, id);

      id = R.id.membership_empty_text;
      TextView membershipEmptyText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.membership_indicator;
      View membershipIndicator = ViewBindings.findChildViewById(rootView, id);
      if (membershipIndicator == null) {
        break missingId;
      }
      // Delegates validation of the indicator's children; a missing title or progress bar throws
      // from inside this call with the inner ID.
      ViewIndicatorBinding binding_membershipIndicator = ViewIndicatorBinding.bind(membershipIndicator);

      id = R.id.membership_tab_menu_layer;
      TabMenuBarView membershipTabMenuLayer = ViewBindings.findChildViewById(rootView, id);
      if (membershipTabMenuLayer == null) {
        break missingId;
      }

      return new ViewMembershipBinding((RelativeLayout) rootView, membershipContentsLayer,
          membershipDropdownLayer, membershipEmpty, membershipEmptyText, binding_membershipIndicator,
          membershipTabMenuLayer);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

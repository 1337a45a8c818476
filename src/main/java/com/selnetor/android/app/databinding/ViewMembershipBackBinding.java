/*
 * Binds the view_membership_back layout: a contents container, a DropdownMenu, a TabMenuBarView
 * and a nested indicator binding, all required. bind looks up each ID in order. For the indicator
 * it finds the child view and then delegates to ViewIndicatorBinding.bind, so that field holds a
 * binding rather than a view, and the indicator's own title and progress bar are checked too. Any
 * missing view ends in a NullPointerException naming its resource.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.DropdownMenu;
import com.selnetor.views.TabMenuBarView;

public final class ViewMembershipBackBinding implements ViewBinding {
  /**
   * bind casts the supplied root to ConstraintLayout; any other root class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout membershipContentsLayer;

  @NonNull
  public final DropdownMenu membershipDropdownLayer;

  @NonNull
  public final ViewIndicatorBinding membershipIndicator;

  @NonNull
  public final TabMenuBarView membershipTabMenuLayer;

  private ViewMembershipBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout membershipContentsLayer,
      @NonNull DropdownMenu membershipDropdownLayer,
      @NonNull ViewIndicatorBinding membershipIndicator,
      @NonNull TabMenuBarView membershipTabMenuLayer) {
    this.rootView = rootView;
    this.membershipContentsLayer = membershipContentsLayer;
    this.membershipDropdownLayer = membershipDropdownLayer;
    this.membershipIndicator = membershipIndicator;
    this.membershipTabMenuLayer = membershipTabMenuLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMembershipBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; addView below handles the attach
    // request.
    View root = inflater.inflate(R.layout.view_membership_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipBackBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the current lookup, so on break it names the first missing required view,
    // for example R.id.membership_dropdown_layer when only the contents layer was found.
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

      id = R.id.membership_indicator;
      View membershipIndicator = ViewBindings.findChildViewById(rootView, id);
      if (membershipIndicator == null) {
        break missingId;
      }
      // The nested bind runs before the tab menu lookup. If the indicator lacks its own title or
      // progress bar, this call throws with that inner ID, and membership_tab_menu_layer is never
      // checked.
      ViewIndicatorBinding binding_membershipIndicator = ViewIndicatorBinding.bind(membershipIndicator);

      id = R.id.membership_tab_menu_layer;
      TabMenuBarView membershipTabMenuLayer = ViewBindings.findChildViewById(rootView, id);
      if (membershipTabMenuLayer == null) {
        break missingId;
      }

      return new ViewMembershipBackBinding((ConstraintLayout) rootView, membershipContentsLayer,
          membershipDropdownLayer, binding_membershipIndicator, membershipTabMenuLayer);
    }
    // Only failures in this method's own lookups reach this point; failures inside the indicator
    // are thrown from ViewIndicatorBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

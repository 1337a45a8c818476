/*
 * Binds the twelve child views of the view_player_option_bak layout under a ConstraintLayout root:
 * text labels, a Switch, a ListView, a close ImageButton and three plain View fields. Callers get
 * an instance either from inflate, which inflates that layout and passes its root to bind, or from
 * bind called on an already inflated root. bind looks up each id in the order the fields are
 * declared and constructs the binding only after every lookup has returned a view. The first null
 * ends the lookups with a NullPointerException carrying that id's resource name. The instance
 * holds only final references into the hierarchy it was bound from.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPlayerOptionBakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, like the two borderline fields, so callers get only View methods and the
   * lookup accepts any view class under this id.
   */
  @NonNull
  public final View viewPlayerGuideline;

  @NonNull
  public final TextView viewPlayerOptionAutoplayOffTitle;

  @NonNull
  public final TextView viewPlayerOptionAutoplayOnTitle;

  /**
   * Typed as android.widget.Switch, so the view under this id has to be that class or a subclass,
   * or bind fails at the assignment with ClassCastException.
   */
  @NonNull
  public final Switch viewPlayerOptionAutoplaySwitch;

  @NonNull
  public final TextView viewPlayerOptionAutoplayTitle;

  @NonNull
  public final View viewPlayerOptionAutoplayToggleBorderline;

  @NonNull
  public final View viewPlayerOptionBorderline;

  @NonNull
  public final ImageButton viewPlayerOptionBtnClose;

  @NonNull
  public final TextView viewPlayerOptionMainTitle;

  /**
   * Only the reference is held; this class sets no adapter or items on the list.
   */
  @NonNull
  public final ListView viewPlayerOptionRateList;

  @NonNull
  public final TextView viewPlayerOptionRateTitle;

  @NonNull
  public final TextView viewPlayerOptionRateValue;

  /**
   * Called only from bind, with every reference already checked against null. The argument order
   * must match bind's return statement, because many parameters share the TextView or View type
   * and a swap would still compile.
   */
  private ViewPlayerOptionBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull View viewPlayerGuideline, @NonNull TextView viewPlayerOptionAutoplayOffTitle,
      @NonNull TextView viewPlayerOptionAutoplayOnTitle,
      @NonNull Switch viewPlayerOptionAutoplaySwitch,
      @NonNull TextView viewPlayerOptionAutoplayTitle,
      @NonNull View viewPlayerOptionAutoplayToggleBorderline,
      @NonNull View viewPlayerOptionBorderline, @NonNull ImageButton viewPlayerOptionBtnClose,
      @NonNull TextView viewPlayerOptionMainTitle, @NonNull ListView viewPlayerOptionRateList,
      @NonNull TextView viewPlayerOptionRateTitle, @NonNull TextView viewPlayerOptionRateValue) {
    this.rootView = rootView;
    this.viewPlayerGuideline = viewPlayerGuideline;
    this.viewPlayerOptionAutoplayOffTitle = viewPlayerOptionAutoplayOffTitle;
    this.viewPlayerOptionAutoplayOnTitle = viewPlayerOptionAutoplayOnTitle;
    this.viewPlayerOptionAutoplaySwitch = viewPlayerOptionAutoplaySwitch;
    this.viewPlayerOptionAutoplayTitle = viewPlayerOptionAutoplayTitle;
    this.viewPlayerOptionAutoplayToggleBorderline = viewPlayerOptionAutoplayToggleBorderline;
    this.viewPlayerOptionBorderline = viewPlayerOptionBorderline;
    this.viewPlayerOptionBtnClose = viewPlayerOptionBtnClose;
    this.viewPlayerOptionMainTitle = viewPlayerOptionMainTitle;
    this.viewPlayerOptionRateList = viewPlayerOptionRateList;
    this.viewPlayerOptionRateTitle = viewPlayerOptionRateTitle;
    this.viewPlayerOptionRateValue = viewPlayerOptionRateValue;
  }

  /**
   * Returns the root that was handed to bind, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerOptionBakBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerOptionBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so that the inflated
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_player_option_bak, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerOptionBakBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup, so a null here leaves id equal to R.id.view_player_guideline,
      // and the exception names that view.
      id = R.id.view_player_guideline;
      // A plain View lookup succeeds for any view class, so this step fails only when the id is
      // absent from the root's hierarchy.
      View viewPlayerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerGuideline == null) {
        break missingId;
      }

      id = R.id.view_player_option_autoplay_off_title;
      TextView viewPlayerOptionAutoplayOffTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionAutoplayOffTitle == null) {
        break missingId;
      }

      id = R.id.view_player_option_autoplay_on_title;
      TextView viewPlayerOptionAutoplayOnTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionAutoplayOnTitle == null) {
        break missingId;
      }

      id = R.id.view_player_option_autoplay_switch;
      Switch viewPlayerOptionAutoplaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionAutoplaySwitch == null) {
        break missingId;
      }

      id = R.id.view_player_option_autoplay_title;
      TextView viewPlayerOptionAutoplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionAutoplayTitle == null) {
        break missingId;
      }

      id = R.id.view_player_option_autoplay_toggle_borderline;
      View viewPlayerOptionAutoplayToggleBorderline = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionAutoplayToggleBorderline == null) {
        break missingId;
      }

      id = R.id.view_player_option_borderline;
      View viewPlayerOptionBorderline = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionBorderline == null) {
        break missingId;
      }

      id = R.id.view_player_option_btn_close;
      ImageButton viewPlayerOptionBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionBtnClose == null) {
        break missingId;
      }

      id = R.id.view_player_option_main_title;
      TextView viewPlayerOptionMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionMainTitle == null) {
        break missingId;
      }

      id = R.id.view_player_option_rate_list;
      ListView viewPlayerOptionRateList = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionRateList == null) {
        break missingId;
      }

      id = R.id.view_player_option_rate_title;
      TextView viewPlayerOptionRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionRateTitle == null) {
        break missingId;
      }

      id = R.id.view_player_option_rate_value;
      TextView viewPlayerOptionRateValue = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOptionRateValue == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have succeeded; the root cast requires the passed
      // view to be a ConstraintLayout, or it throws ClassCastException.
      return new ViewPlayerOptionBakBinding((ConstraintLayout) rootView, viewPlayerGuideline,
          viewPlayerOptionAutoplayOffTitle, viewPlayerOptionAutoplayOnTitle,
          viewPlayerOptionAutoplaySwitch, viewPlayerOptionAutoplayTitle,
          viewPlayerOptionAutoplayToggleBorderline, viewPlayerOptionBorderline,
          viewPlayerOptionBtnClose, viewPlayerOptionMainTitle, viewPlayerOptionRateList,
          viewPlayerOptionRateTitle, viewPlayerOptionRateValue);
    }
    // Reached only through a break; the message carries the resource name of the id that failed,
    // in package:id/entry form, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

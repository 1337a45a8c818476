/*
 * Binds the view_option_bak layout, rooted in a ScrollView, to fifteen children: ten text views,
 * three Switch widgets, a nested ConstraintLayout and a Button. Both inflate overloads pass the
 * inflated tree to bind. bind finds each child by id, in alphabetical order of the id names, and
 * passes them all to the private constructor. The first id that cannot be found ends the lookups
 * and is reported in a NullPointerException, so a partly filled binding is never returned.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewOptionBakBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so getRoot is narrowed to that type and bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final TextView optionCurrInfoTxt;

  @NonNull
  public final TextView optionCurrVer;

  @NonNull
  public final TextView optionInfoTxt;

  /**
   * A nested ConstraintLayout found by id, separate from the scroll view root.
   */
  @NonNull
  public final ConstraintLayout optionMobileContentsLayer;

  /**
   * The framework Switch class; a widget at this id that is not a Switch or a subclass of it would
   * fail the typed assignment in bind.
   */
  @NonNull
  public final Switch optionMobileDownloadSwitch;

  @NonNull
  public final TextView optionMobileDownloadText;

  @NonNull
  public final Switch optionMobileStreamSwitch;

  @NonNull
  public final TextView optionMobileStreamText;

  @NonNull
  public final TextView optionMobileTitle;

  @NonNull
  public final TextView optionNewestVer;

  @NonNull
  public final Switch optionPushSwitch;

  @NonNull
  public final TextView optionPushText;

  @NonNull
  public final TextView optionPushTitle;

  @NonNull
  public final TextView optionTitleInfo;

  @NonNull
  public final Button optionUpgradeBtn;

  /**
   * Ten parameters share the type TextView, so the argument order in bind must match this list
   * exactly. Swapping two would still compile but bind the wrong views.
   */
  private ViewOptionBakBinding(@NonNull ScrollView rootScrollView,
      @NonNull TextView optionCurrInfoTxt, @NonNull TextView optionCurrVer,
      @NonNull TextView optionInfoTxt, @NonNull ConstraintLayout optionMobileContentsLayer,
      @NonNull Switch optionMobileDownloadSwitch, @NonNull TextView optionMobileDownloadText,
      @NonNull Switch optionMobileStreamSwitch, @NonNull TextView optionMobileStreamText,
      @NonNull TextView optionMobileTitle, @NonNull TextView optionNewestVer,
      @NonNull Switch optionPushSwitch, @NonNull TextView optionPushText,
      @NonNull TextView optionPushTitle, @NonNull TextView optionTitleInfo,
      @NonNull Button optionUpgradeBtn) {
    this.rootScrollView = rootScrollView;
    this.optionCurrInfoTxt = optionCurrInfoTxt;
    this.optionCurrVer = optionCurrVer;
    this.optionInfoTxt = optionInfoTxt;
    this.optionMobileContentsLayer = optionMobileContentsLayer;
    this.optionMobileDownloadSwitch = optionMobileDownloadSwitch;
    this.optionMobileDownloadText = optionMobileDownloadText;
    this.optionMobileStreamSwitch = optionMobileStreamSwitch;
    this.optionMobileStreamText = optionMobileStreamText;
    this.optionMobileTitle = optionMobileTitle;
    this.optionNewestVer = optionNewestVer;
    this.optionPushSwitch = optionPushSwitch;
    this.optionPushText = optionPushText;
    this.optionPushTitle = optionPushTitle;
    this.optionTitleInfo = optionTitleInfo;
    this.optionUpgradeBtn = optionUpgradeBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static ViewOptionBakBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters here. Attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_option_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionBakBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Example: if option_newest_ver is missing, the nine lookups before it succeed, id is left at
    // option_newest_ver, and the five lookups after it never run.
    missingId: {
      id = R.id.option_curr_info_txt;
      TextView optionCurrInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (optionCurrInfoTxt == null) {
        break missingId;
      }

      id = R.id.option_curr_ver;
      TextView optionCurrVer = ViewBindings.findChildViewById(rootView, id);
      if (optionCurrVer == null) {
        break missingId;
      }

      id = R.id.option_info_txt;
      TextView optionInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (optionInfoTxt == null) {
        break missingId;
      }

      id = R.id.option_mobile_contents_layer;
      // A view at this id that is not a ConstraintLayout makes the assignment throw
      // ClassCastException instead of breaking out.
      ConstraintLayout optionMobileContentsLayer = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileContentsLayer == null) {
        break missingId;
      }

      id = R.id.option_mobile_download_switch;
      // The same typed rule holds for all three Switch lookups: a wrong widget class fails with
      // ClassCastException, not with the missing-id message.
      Switch optionMobileDownloadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileDownloadSwitch == null) {
        break missingId;
      }

      id = R.id.option_mobile_download_text;
      TextView optionMobileDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileDownloadText == null) {
        break missingId;
      }

      id = R.id.option_mobile_stream_switch;
      Switch optionMobileStreamSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileStreamSwitch == null) {
        break missingId;
      }

      id = R.id.option_mobile_stream_text;
      TextView optionMobileStreamText = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileStreamText == null) {
        break missingId;
      }

      id = R.id.option_mobile_title;
      TextView optionMobileTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionMobileTitle == null) {
        break missingId;
      }

      id = R.id.option_newest_ver;
      TextView optionNewestVer = ViewBindings.findChildViewById(rootView, id);
      if (optionNewestVer == null) {
        break missingId;
      }

      id = R.id.option_push_switch;
      Switch optionPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionPushSwitch == null) {
        break missingId;
      }

      id = R.id.option_push_text;
      TextView optionPushText = ViewBindings.findChildViewById(rootView, id);
      if (optionPushText == null) {
        break missingId;
      }

      id = R.id.option_push_title;
      TextView optionPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionPushTitle == null) {
        break missingId;
      }

      id = R.id.option_title_info;
      TextView optionTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (optionTitleInfo == null) {
        break missingId;
      }

      id = R.id.option_upgrade_btn;
      Button optionUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionUpgradeBtn == null) {
        break missingId;
      }

      // The root must be a ScrollView; the fifteen children follow the constructor's parameter
      // order.
      return new ViewOptionBakBinding((ScrollView) rootView, optionCurrInfoTxt, optionCurrVer,
          optionInfoTxt, optionMobileContentsLayer, optionMobileDownloadSwitch,
          optionMobileDownloadText, optionMobileStreamSwitch, optionMobileStreamText,
          optionMobileTitle, optionNewestVer, optionPushSwitch, optionPushText, optionPushTitle,
          optionTitleInfo, optionUpgradeBtn);
    }
    // Only reached through a break, so id names exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

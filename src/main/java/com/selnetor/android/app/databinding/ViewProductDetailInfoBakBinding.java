/*
 * Binds the view_product_detail_info_bak layout to typed fields: a ConstraintLayout holding a
 * background image, title, subtitle, description and expiry texts, and a resume image button.
 * inflate creates the tree and passes it to bind, which resolves the six children in a fixed order
 * and throws at the first one that is absent. The root is exposed twice, through getRoot and
 * through the rootLayout field, and both refer to the same object.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewProductDetailInfoBakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView detailInfoBg;

  @NonNull
  public final TextView detailInfoDesc;

  @NonNull
  public final TextView detailInfoExpire;

  @NonNull
  public final ImageButton detailInfoResumeBtn;

  @NonNull
  public final TextView detailInfoSubTitle;

  @NonNull
  public final TextView detailInfoTitle;

  /**
   * Always the same object as rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewProductDetailInfoBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView detailInfoBg, @NonNull TextView detailInfoDesc,
      @NonNull TextView detailInfoExpire, @NonNull ImageButton detailInfoResumeBtn,
      @NonNull TextView detailInfoSubTitle, @NonNull TextView detailInfoTitle,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.detailInfoBg = detailInfoBg;
    this.detailInfoDesc = detailInfoDesc;
    this.detailInfoExpire = detailInfoExpire;
    this.detailInfoResumeBtn = detailInfoResumeBtn;
    this.detailInfoSubTitle = detailInfoSubTitle;
    this.detailInfoTitle = detailInfoTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductDetailInfoBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductDetailInfoBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards means the root gets the parent's layout
    // parameters either way. A true flag needs a non-null parent, or the addView call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_product_detail_info_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductDetailInfoBakBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order decides the error message: if both detail_info_bg and detail_info_title are missing,
      // the message names detail_info_bg, because it is checked first.
      id = R.id.detail_info_bg;
      ImageView detailInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoBg == null) {
        break missingId;
      }

      id = R.id.detail_info_desc;
      TextView detailInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoDesc == null) {
        break missingId;
      }

      id = R.id.detail_info_expire;
      TextView detailInfoExpire = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoExpire == null) {
        break missingId;
      }

      id = R.id.detail_info_resume_btn;
      ImageButton detailInfoResumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoResumeBtn == null) {
        break missingId;
      }

      id = R.id.detail_info_sub_title;
      TextView detailInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoSubTitle == null) {
        break missingId;
      }

      id = R.id.detail_info_title;
      TextView detailInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoTitle == null) {
        break missingId;
      }

      // No lookup is needed for the root itself, so this step cannot break out. If the root is not
      // a ConstraintLayout, the cast throws ClassCastException before the constructor runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewProductDetailInfoBakBinding((ConstraintLayout) rootView, detailInfoBg,
          detailInfoDesc, detailInfoExpire, detailInfoResumeBtn, detailInfoSubTitle, detailInfoTitle,
          rootLayout);
    }
    // Turns the id left by the last assignment into its resource name, so the message identifies
    // which required view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_product_detail_item_bak layout to typed fields. The ConstraintLayout root holds a
 * delete button, title, description, length and expiry texts, a separator image, a thumbnail
 * layer, a download-button layer and two container layouts. inflate creates the tree and hands it
 * to bind, which looks up the ten children in a fixed order and throws at the first missing one.
 * The thumbnail and download layers are custom view classes, found by id and cast to those types
 * in the same way as the platform widgets.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.DetailThumbLayer;
import com.selnetor.views.DownloadBtnLayer;

public final class ViewProductDetailItemBakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton detailItemBtnDelete;

  @NonNull
  public final TextView detailItemDesc;

  /**
   * A custom view type: the lookup in bind is typed to DownloadBtnLayer, so a view with this id
   * but of another class fails there with a ClassCastException.
   */
  @NonNull
  public final DownloadBtnLayer detailItemDownloadLayer;

  @NonNull
  public final TextView detailItemExpired;

  /**
   * A container inside the root, distinct from rootLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout detailItemLayer;

  @NonNull
  public final TextView detailItemLength;

  @NonNull
  public final ImageView detailItemSeperator;

  @NonNull
  public final DetailThumbLayer detailItemThumbLayer;

  @NonNull
  public final TextView detailItemTitle;

  @NonNull
  public final LinearLayout detailTextLayer;

  /**
   * Always the same object as rootView and the result of getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewProductDetailItemBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton detailItemBtnDelete, @NonNull TextView detailItemDesc,
      @NonNull DownloadBtnLayer detailItemDownloadLayer, @NonNull TextView detailItemExpired,
      @NonNull ConstraintLayout detailItemLayer, @NonNull TextView detailItemLength,
      @NonNull ImageView detailItemSeperator, @NonNull DetailThumbLayer detailItemThumbLayer,
      @NonNull TextView detailItemTitle, @NonNull LinearLayout detailTextLayer,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.detailItemBtnDelete = detailItemBtnDelete;
    this.detailItemDesc = detailItemDesc;
    this.detailItemDownloadLayer = detailItemDownloadLayer;
    this.detailItemExpired = detailItemExpired;
    this.detailItemLayer = detailItemLayer;
    this.detailItemLength = detailItemLength;
    this.detailItemSeperator = detailItemSeperator;
    this.detailItemThumbLayer = detailItemThumbLayer;
    this.detailItemTitle = detailItemTitle;
    this.detailTextLayer = detailTextLayer;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductDetailItemBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductDetailItemBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller passing attachToParent true must also pass a non-null parent, or the next line
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_product_detail_item_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductDetailItemBakBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id still holds the id that failed.
      // The delete button is checked first, so its absence is reported ahead of any other.
      id = R.id.detail_item_btn_delete;
      ImageButton detailItemBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (detailItemBtnDelete == null) {
        break missingId;
      }

      id = R.id.detail_item_desc;
      TextView detailItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailItemDesc == null) {
        break missingId;
      }

      id = R.id.detail_item_download_layer;
      // A generic lookup assigned to a custom type: a matching view of another class throws
      // ClassCastException here rather than the missing-view NullPointerException.
      DownloadBtnLayer detailItemDownloadLayer = ViewBindings.findChildViewById(rootView, id);
      if (detailItemDownloadLayer == null) {
        break missingId;
      }

      id = R.id.detail_item_expired;
      TextView detailItemExpired = ViewBindings.findChildViewById(rootView, id);
      if (detailItemExpired == null) {
        break missingId;
      }

      id = R.id.detail_item_layer;
      ConstraintLayout detailItemLayer = ViewBindings.findChildViewById(rootView, id);
      if (detailItemLayer == null) {
        break missingId;
      }

      id = R.id.detail_item_length;
      TextView detailItemLength = ViewBindings.findChildViewById(rootView, id);
      if (detailItemLength == null) {
        break missingId;
      }

      id = R.id.detail_item_seperator;
      ImageView detailItemSeperator = ViewBindings.findChildViewById(rootView, id);
      if (detailItemSeperator == null) {
        break missingId;
      }

      id = R.id.detail_item_thumb_layer;
      DetailThumbLayer detailItemThumbLayer = ViewBindings.findChildViewById(rootView, id);
      if (detailItemThumbLayer == null) {
        break missingId;
      }

      id = R.id.detail_item_title;
      TextView detailItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailItemTitle == null) {
        break missingId;
      }

      id = R.id.detail_text_layer;
      LinearLayout detailTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (detailTextLayer == null) {
        break missingId;
      }

      // Cannot fail on a missing view, because it reuses the root; rootLayout and rootView are one
      // object, and a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewProductDetailItemBakBinding((ConstraintLayout) rootView, detailItemBtnDelete,
          detailItemDesc, detailItemDownloadLayer, detailItemExpired, detailItemLayer,
          detailItemLength, detailItemSeperator, detailItemThumbLayer, detailItemTitle,
          detailTextLayer, rootLayout);
    }
    // Example: if detail_item_length and detail_text_layer are both absent, id stops at
    // detail_item_length, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

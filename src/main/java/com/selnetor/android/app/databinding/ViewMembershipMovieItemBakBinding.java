/*
 * Wraps the membership movie item layout held under the bak name and keeps typed references to
 * nine child views plus the root. inflate builds the view tree and passes it to bind. bind checks
 * every child id in turn and throws a NullPointerException naming the first one that is missing.
 * The root ConstraintLayout is stored twice, as the private rootView behind getRoot and as the
 * public viewRadioItem field, and both refer to the same object.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ViewMembershipMovieItemBakBinding implements ViewBinding {
  /**
   * Same object as viewRadioItem; both come from the single cast of the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView movieclipBadge;

  @NonNull
  public final TextView movieclipItemDesc;

  @NonNull
  public final TextView movieclipItemExpired;

  @NonNull
  public final ConstraintLayout movieclipItemLayer;

  @NonNull
  public final TextView movieclipItemLength;

  @NonNull
  public final ImageView movieclipItemSeperator;

  @NonNull
  public final DetailThumbLayer movieclipItemThumbLayer;

  @NonNull
  public final TextView movieclipItemTitle;

  @NonNull
  public final LinearLayout movieclipTextLayer;

  /**
   * Taken by casting the root rather than by an id lookup, because ViewBindings.findChildViewById
   * searches below the view it is given and would not match the root itself.
   */
  @NonNull
  public final ConstraintLayout viewRadioItem;

  /**
   * Private, so instances come only from bind, after each child has been checked against null.
   */
  private ViewMembershipMovieItemBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView movieclipBadge, @NonNull TextView movieclipItemDesc,
      @NonNull TextView movieclipItemExpired, @NonNull ConstraintLayout movieclipItemLayer,
      @NonNull TextView movieclipItemLength, @NonNull ImageView movieclipItemSeperator,
      @NonNull DetailThumbLayer movieclipItemThumbLayer, @NonNull TextView movieclipItemTitle,
      @NonNull LinearLayout movieclipTextLayer, @NonNull ConstraintLayout viewRadioItem) {
    this.rootView = rootView;
    this.movieclipBadge = movieclipBadge;
    this.movieclipItemDesc = movieclipItemDesc;
    this.movieclipItemExpired = movieclipItemExpired;
    this.movieclipItemLayer = movieclipItemLayer;
    this.movieclipItemLength = movieclipItemLength;
    this.movieclipItemSeperator = movieclipItemSeperator;
    this.movieclipItemThumbLayer = movieclipItemThumbLayer;
    this.movieclipItemTitle = movieclipItemTitle;
    this.movieclipTextLayer = movieclipTextLayer;
    this.viewRadioItem = viewRadioItem;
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
  public static ViewMembershipMovieItemBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipMovieItemBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // happens in the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_membership_movie_item_bak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipMovieItemBakBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id is set before each lookup, so a null result breaks out with the missing view's id; if
    // movieclip_badge is absent, its id is reported and none of the later lookups run.
    missingId: {
      id = R.id.movieclip_badge;
      TextView movieclipBadge = ViewBindings.findChildViewById(rootView, id);
      if (movieclipBadge == null) {
        break missingId;
      }

      id = R.id.movieclip_item_desc;
      TextView movieclipItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemDesc == null) {
        break missingId;
      }

      id = R.id.movieclip_item_expired;
      TextView movieclipItemExpired = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemExpired == null) {
        break missingId;
      }

      id = R.id.movieclip_item_layer;
      ConstraintLayout movieclipItemLayer = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemLayer == null) {
        break missingId;
      }

      id = R.id.movieclip_item_length;
      TextView movieclipItemLength = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemLength == null) {
        break missingId;
      }

      id = R.id.movieclip_item_seperator;
      ImageView movieclipItemSeperator = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemSeperator == null) {
        break missingId;
      }

      id = R.id.movieclip_item_thumb_layer;
      DetailThumbLayer movieclipItemThumbLayer = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemThumbLayer == null) {
        break missingId;
      }

      id = R.id.movieclip_item_title;
      TextView movieclipItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemTitle == null) {
        break missingId;
      }

      id = R.id.movieclip_text_layer;
      LinearLayout movieclipTextLayer = ViewBindings.findChildViewById(rootView, id);
      if (movieclipTextLayer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this step cannot end in a missing-id error, but
      // it throws ClassCastException if the root is another view type.
      ConstraintLayout viewRadioItem = (ConstraintLayout) rootView;

      return new ViewMembershipMovieItemBakBinding((ConstraintLayout) rootView, movieclipBadge,
          movieclipItemDesc, movieclipItemExpired, movieclipItemLayer, movieclipItemLength,
          movieclipItemSeperator, movieclipItemThumbLayer, movieclipItemTitle, movieclipTextLayer,
          viewRadioItem);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

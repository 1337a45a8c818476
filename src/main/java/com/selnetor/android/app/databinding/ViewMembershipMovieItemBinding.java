/*
 * Wraps the membership movie item layout and holds typed references to its child views and its
 * root. Every instance comes from bind, reached directly or through inflate. bind checks the
 * required ids in a fixed order and throws a NullPointerException naming the first one absent.
 * movieclipItemCommentCountLayer is the one child that may be absent: its lookup has no null
 * check, so the field can hold null. The root ConstraintLayout is kept both as rootView and as
 * viewRadioItem.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.DetailThumbLayer;

public final class ViewMembershipMovieItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView movieclipItemBadge;

  @NonNull
  public final TextView movieclipItemBoldTitle;

  @NonNull
  public final ImageButton movieclipItemBtnComment;

  @NonNull
  public final TextView movieclipItemCommentCount;

  /**
   * Null when the bound view tree has no child with this id; bind does not reject that case, so
   * every use needs a null check.
   */
  @Nullable
  public final LinearLayout movieclipItemCommentCountLayer;

  @NonNull
  public final TextView movieclipItemExpired;

  @NonNull
  public final ConstraintLayout movieclipItemLayer;

  @NonNull
  public final TextView movieclipItemLength;

  @NonNull
  public final DetailThumbLayer movieclipItemThumbLayer;

  @NonNull
  public final TextView movieclipItemTitle;

  @NonNull
  public final LinearLayout movieclipTextLayer;

  /**
   * Same object as rootView, taken by casting the root because the child lookup does not match the
   * root view itself.
   */
  @NonNull
  public final ConstraintLayout viewRadioItem;

  /**
   * Private, so instances come only from bind; movieclipItemCommentCountLayer is the one argument
   * that may arrive null.
   */
  private ViewMembershipMovieItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView movieclipItemBadge, @NonNull TextView movieclipItemBoldTitle,
      @NonNull ImageButton movieclipItemBtnComment, @NonNull TextView movieclipItemCommentCount,
      @Nullable LinearLayout movieclipItemCommentCountLayer, @NonNull TextView movieclipItemExpired,
      @NonNull ConstraintLayout movieclipItemLayer, @NonNull TextView movieclipItemLength,
      @NonNull DetailThumbLayer movieclipItemThumbLayer, @NonNull TextView movieclipItemTitle,
      @NonNull LinearLayout movieclipTextLayer, @NonNull ConstraintLayout viewRadioItem) {
    this.rootView = rootView;
    this.movieclipItemBadge = movieclipItemBadge;
    this.movieclipItemBoldTitle = movieclipItemBoldTitle;
    this.movieclipItemBtnComment = movieclipItemBtnComment;
    this.movieclipItemCommentCount = movieclipItemCommentCount;
    this.movieclipItemCommentCountLayer = movieclipItemCommentCountLayer;
    this.movieclipItemExpired = movieclipItemExpired;
    this.movieclipItemLayer = movieclipItemLayer;
    this.movieclipItemLength = movieclipItemLength;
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
   * and the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static ViewMembershipMovieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipMovieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching; with
    // attachToParent true, a null parent fails at that call.
    View root = inflater.inflate(R.layout.view_membership_movie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipMovieItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id is set before each lookup so that a break leaves it naming the missing view; if both
    // movieclip_item_badge and movieclip_item_title are absent, the badge id is reported because
    // it is checked first.
    missingId: {
      id = R.id.movieclip_item_badge;
      TextView movieclipItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemBadge == null) {
        break missingId;
      }

      id = R.id.movieclip_item_bold_title;
      TextView movieclipItemBoldTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemBoldTitle == null) {
        break missingId;
      }

      id = R.id.movieclip_item_btn_comment;
      ImageButton movieclipItemBtnComment = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemBtnComment == null) {
        break missingId;
      }

      id = R.id.movieclip_item_comment_count;
      TextView movieclipItemCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (movieclipItemCommentCount == null) {
        break missingId;
      }

      // No null check follows, so a missing comment count layer leaves the local null instead of
      // ending bind; id is overwritten by the next step, so this id is never the one reported.
      id = R.id.movieclip_item_comment_count_layer;
      LinearLayout movieclipItemCommentCountLayer = ViewBindings.findChildViewById(rootView, id);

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

      // Cast from the root rather than looked up, so it cannot fail with a missing id; a root of
      // another type throws ClassCastException.
      ConstraintLayout viewRadioItem = (ConstraintLayout) rootView;

      // Reached when every required lookup succeeded; only the comment count layer may be null
      // here.
      return new ViewMembershipMovieItemBinding((ConstraintLayout) rootView, movieclipItemBadge,
          movieclipItemBoldTitle, movieclipItemBtnComment, movieclipItemCommentCount,
          movieclipItemCommentCountLayer, movieclipItemExpired, movieclipItemLayer,
          movieclipItemLength, movieclipItemThumbLayer, movieclipItemTitle, movieclipTextLayer,
          viewRadioItem);
    }
    // Runs only after a break; the resource name of the stored id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the membership movie screen layout and holds typed references to its root ConstraintLayout
 * and twelve required child views. Callers either inflate the layout with one of the two inflate
 * methods or pass an existing view tree to bind. Both paths end in bind, the only code that calls
 * the private constructor. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field. The references are final and set once, so they stay tied to the view tree passed to
 * bind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selnetor.android.app.R;

public final class ViewMembershipMovieBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout; it is private and reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout layerQnaMovieRefresh;

  @NonNull
  public final AppBarLayout membershipAppbar;

  @NonNull
  public final CollapsingToolbarLayout membershipApptoolbar;

  @NonNull
  public final Toolbar membershipToolbar;

  @NonNull
  public final ConstraintLayout qnaMovieTop;

  @NonNull
  public final ImageButton viewQnaMovieBtnScroll;

  @NonNull
  public final TextView viewQnaMovieDesc;

  @NonNull
  public final TextView viewQnaMovieEmptyLabel;

  @NonNull
  public final LinearLayout viewQnaMovieEmptyLayer;

  @NonNull
  public final RecyclerView viewQnaMovieList;

  @NonNull
  public final TextView viewQnaMovieTitle;

  @NonNull
  public final View viewQnaMovieTopBorder;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ViewMembershipMovieBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout layerQnaMovieRefresh, @NonNull AppBarLayout membershipAppbar,
      @NonNull CollapsingToolbarLayout membershipApptoolbar, @NonNull Toolbar membershipToolbar,
      @NonNull ConstraintLayout qnaMovieTop, @NonNull ImageButton viewQnaMovieBtnScroll,
      @NonNull TextView viewQnaMovieDesc, @NonNull TextView viewQnaMovieEmptyLabel,
      @NonNull LinearLayout viewQnaMovieEmptyLayer, @NonNull RecyclerView viewQnaMovieList,
      @NonNull TextView viewQnaMovieTitle, @NonNull View viewQnaMovieTopBorder) {
    this.rootView = rootView;
    this.layerQnaMovieRefresh = layerQnaMovieRefresh;
    this.membershipAppbar = membershipAppbar;
    this.membershipApptoolbar = membershipApptoolbar;
    this.membershipToolbar = membershipToolbar;
    this.qnaMovieTop = qnaMovieTop;
    this.viewQnaMovieBtnScroll = viewQnaMovieBtnScroll;
    this.viewQnaMovieDesc = viewQnaMovieDesc;
    this.viewQnaMovieEmptyLabel = viewQnaMovieEmptyLabel;
    this.viewQnaMovieEmptyLayer = viewQnaMovieEmptyLayer;
    this.viewQnaMovieList = viewQnaMovieList;
    this.viewQnaMovieTitle = viewQnaMovieTitle;
    this.viewQnaMovieTopBorder = viewQnaMovieTopBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the layout's root are not applied
   * and nothing is attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewMembershipMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent, while attachment is left to the explicit addView below; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_membership_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths bind the fresh tree, so a layout missing a required id fails here rather
    // than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ViewMembershipMovieBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break id still names the missing view;
    // for example, if both membership_appbar and membership_toolbar are absent, the appbar check
    // runs first and its id is the one reported, and later lookups are skipped.
    missingId: {
      id = R.id.layer_qna_movie_refresh;
      SwipeRefreshLayout layerQnaMovieRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layerQnaMovieRefresh == null) {
        break missingId;
      }

      id = R.id.membership_appbar;
      AppBarLayout membershipAppbar = ViewBindings.findChildViewById(rootView, id);
      if (membershipAppbar == null) {
        break missingId;
      }

      id = R.id.membership_apptoolbar;
      CollapsingToolbarLayout membershipApptoolbar = ViewBindings.findChildViewById(rootView, id);
      if (membershipApptoolbar == null) {
        break missingId;
      }

      id = R.id.membership_toolbar;
      Toolbar membershipToolbar = ViewBindings.findChildViewById(rootView, id);
      if (membershipToolbar == null) {
        break missingId;
      }

      id = R.id.qna_movie_top;
      ConstraintLayout qnaMovieTop = ViewBindings.findChildViewById(rootView, id);
      if (qnaMovieTop == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_btn_scroll;
      ImageButton viewQnaMovieBtnScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieBtnScroll == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_desc;
      TextView viewQnaMovieDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieDesc == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_empty_label;
      TextView viewQnaMovieEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieEmptyLabel == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_empty_layer;
      LinearLayout viewQnaMovieEmptyLayer = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieEmptyLayer == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_list;
      RecyclerView viewQnaMovieList = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieList == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_title;
      TextView viewQnaMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieTitle == null) {
        break missingId;
      }

      id = R.id.view_qna_movie_top_border;
      View viewQnaMovieTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaMovieTopBorder == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new ViewMembershipMovieBinding((ConstraintLayout) rootView, layerQnaMovieRefresh,
          membershipAppbar, membershipApptoolbar, membershipToolbar, qnaMovieTop,
          viewQnaMovieBtnScroll, viewQnaMovieDesc, viewQnaMovieEmptyLabel, viewQnaMovieEmptyLayer,
          viewQnaMovieList, viewQnaMovieTitle, viewQnaMovieTopBorder);
    }
    // Runs only after a break; the id is turned into its resource name so the exception message
    // points at the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

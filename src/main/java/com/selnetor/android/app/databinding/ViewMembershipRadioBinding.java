/*
 * Wraps the membership radio screen layout, with typed references to its toolbar parts, refresh
 * layer, list, player view, texts, and a nested binding for the resume button. bind is the only
 * path to an instance. It finds each child by id in a fixed order and throws a
 * NullPointerException naming the first one missing. For the resume button, it passes the found
 * view to ViewRadioResumeBtnBinding.bind, so the field holds that binding rather than the bare
 * view. The root is exposed both through getRoot and as viewQnaRadioRoot.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnetor.framework.radio.views.RadioPlayerView;

public final class ViewMembershipRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout appToolBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final SwipeRefreshLayout layerQnaRadioRefresh;

  @NonNull
  public final RadioPlayerView radioBottomPlayer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the binding built from the child with id view_qna_radio_btn_resume rather than the view
   * itself.
   */
  @NonNull
  public final ViewRadioResumeBtnBinding viewQnaRadioBtnResume;

  @NonNull
  public final TextView viewQnaRadioDesc;

  @NonNull
  public final RecyclerView viewQnaRadioList;

  /**
   * Same object as rootView, taken by casting the root since the child lookup skips the root view.
   */
  @NonNull
  public final ConstraintLayout viewQnaRadioRoot;

  @NonNull
  public final TextView viewQnaRadioTitle;

  @NonNull
  public final LinearLayout viewQnaRadioTop;

  /**
   * Private, so instances come only from bind, after every view argument has passed its null
   * check.
   */
  private ViewMembershipRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsingToolbarLayout appToolBar, @NonNull AppBarLayout appbar,
      @NonNull SwipeRefreshLayout layerQnaRadioRefresh, @NonNull RadioPlayerView radioBottomPlayer,
      @NonNull Toolbar toolbar, @NonNull ViewRadioResumeBtnBinding viewQnaRadioBtnResume,
      @NonNull TextView viewQnaRadioDesc, @NonNull RecyclerView viewQnaRadioList,
      @NonNull ConstraintLayout viewQnaRadioRoot, @NonNull TextView viewQnaRadioTitle,
      @NonNull LinearLayout viewQnaRadioTop) {
    this.rootView = rootView;
    this.appToolBar = appToolBar;
    this.appbar = appbar;
    this.layerQnaRadioRefresh = layerQnaRadioRefresh;
    this.radioBottomPlayer = radioBottomPlayer;
    this.toolbar = toolbar;
    this.viewQnaRadioBtnResume = viewQnaRadioBtnResume;
    this.viewQnaRadioDesc = viewQnaRadioDesc;
    this.viewQnaRadioList = viewQnaRadioList;
    this.viewQnaRadioRoot = viewQnaRadioRoot;
    this.viewQnaRadioTitle = viewQnaRadioTitle;
    this.viewQnaRadioTop = viewQnaRadioTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the layout's root are not applied
   * and the caller attaches getRoot() itself.
   */
  @NonNull
  public static ViewMembershipRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMembershipRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only lets the inflater build the root's layout
    // params; addView below attaches it, and that needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_membership_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMembershipRadioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id is stored before each lookup so that a break reports the missing view; if both toolbar
    // and view_qna_radio_title are absent, the toolbar id is reported because it is checked first.
    missingId: {
      id = R.id.app_tool_bar;
      CollapsingToolbarLayout appToolBar = ViewBindings.findChildViewById(rootView, id);
      if (appToolBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.layer_qna_radio_refresh;
      SwipeRefreshLayout layerQnaRadioRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layerQnaRadioRefresh == null) {
        break missingId;
      }

      id = R.id.radio_bottom_player;
      RadioPlayerView radioBottomPlayer = ViewBindings.findChildViewById(rootView, id);
      if (radioBottomPlayer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_qna_radio_btn_resume;
      // The null check runs before the nested bind, so a missing resume view is reported under
      // this screen's id rather than surfacing inside the nested binding.
      View viewQnaRadioBtnResume = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaRadioBtnResume == null) {
        break missingId;
      }
      ViewRadioResumeBtnBinding binding_viewQnaRadioBtnResume = ViewRadioResumeBtnBinding.bind(viewQnaRadioBtnResume);

      id = R.id.view_qna_radio_desc;
      TextView viewQnaRadioDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaRadioDesc == null) {
        break missingId;
      }

      id = R.id.view_qna_radio_list;
      RecyclerView viewQnaRadioList = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaRadioList == null) {
        break missingId;
      }

      // The root cast sits between lookups but does not touch id, so a failure in the next steps
      // still reports the right id; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout viewQnaRadioRoot = (ConstraintLayout) rootView;

      id = R.id.view_qna_radio_title;
      TextView viewQnaRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaRadioTitle == null) {
        break missingId;
      }

      id = R.id.view_qna_radio_top;
      LinearLayout viewQnaRadioTop = ViewBindings.findChildViewById(rootView, id);
      if (viewQnaRadioTop == null) {
        break missingId;
      }

      return new ViewMembershipRadioBinding((ConstraintLayout) rootView, appToolBar, appbar,
          layerQnaRadioRefresh, radioBottomPlayer, toolbar, binding_viewQnaRadioBtnResume,
          viewQnaRadioDesc, viewQnaRadioList, viewQnaRadioRoot, viewQnaRadioTitle, viewQnaRadioTop);
    }
    // Reached only by a break; the stored id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

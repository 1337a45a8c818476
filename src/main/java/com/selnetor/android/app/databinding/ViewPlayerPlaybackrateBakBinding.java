/*
 * Binds the view_player_playbackrate_bak layout: a quit Button, five PlaybackRateItemView items
 * and a LinearLayout found by the view_player_playback_list id, all under a ConstraintLayout root.
 * inflate inflates the layout and passes its root to bind. bind resolves the seven child ids in
 * order and constructs the binding only once all of them are present. Otherwise it throws a
 * NullPointerException with the resource name of the first missing one.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.framework.player.views.PlaybackRateItemView;

public final class ViewPlayerPlaybackrateBakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button viewPlayerPlaybackBtnQuit;

  /**
   * The five items are separate fields, each bound to its own numbered id; this class does not
   * group them or link them to the list layout.
   */
  @NonNull
  public final PlaybackRateItemView viewPlayerPlaybackItem01;

  @NonNull
  public final PlaybackRateItemView viewPlayerPlaybackItem02;

  @NonNull
  public final PlaybackRateItemView viewPlayerPlaybackItem03;

  @NonNull
  public final PlaybackRateItemView viewPlayerPlaybackItem04;

  @NonNull
  public final PlaybackRateItemView viewPlayerPlaybackItem05;

  /**
   * Looked up by id like the items; bind only checks that each id exists in the root's hierarchy,
   * not that the items sit inside this layout.
   */
  @NonNull
  public final LinearLayout viewPlayerPlaybackList;

  /**
   * Parameter order must match the call in bind; the five PlaybackRateItemView parameters share
   * one type, so swapping two would still compile and store the wrong item.
   */
  private ViewPlayerPlaybackrateBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button viewPlayerPlaybackBtnQuit,
      @NonNull PlaybackRateItemView viewPlayerPlaybackItem01,
      @NonNull PlaybackRateItemView viewPlayerPlaybackItem02,
      @NonNull PlaybackRateItemView viewPlayerPlaybackItem03,
      @NonNull PlaybackRateItemView viewPlayerPlaybackItem04,
      @NonNull PlaybackRateItemView viewPlayerPlaybackItem05,
      @NonNull LinearLayout viewPlayerPlaybackList) {
    this.rootView = rootView;
    this.viewPlayerPlaybackBtnQuit = viewPlayerPlaybackBtnQuit;
    this.viewPlayerPlaybackItem01 = viewPlayerPlaybackItem01;
    this.viewPlayerPlaybackItem02 = viewPlayerPlaybackItem02;
    this.viewPlayerPlaybackItem03 = viewPlayerPlaybackItem03;
    this.viewPlayerPlaybackItem04 = viewPlayerPlaybackItem04;
    this.viewPlayerPlaybackItem05 = viewPlayerPlaybackItem05;
    this.viewPlayerPlaybackList = viewPlayerPlaybackList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPlaybackrateBakBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPlaybackrateBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false in every case; the attach, when requested, happens below, so
    // bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_player_playbackrate_bak, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPlaybackrateBakBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The quit button is checked first, so if it and an item are both missing, the message names
      // the quit button.
      id = R.id.view_player_playback_btn_quit;
      Button viewPlayerPlaybackBtnQuit = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackBtnQuit == null) {
        break missingId;
      }

      // A view under this id that is not a PlaybackRateItemView fails here with
      // ClassCastException, not with the missing-view message.
      id = R.id.view_player_playback_item_01;
      PlaybackRateItemView viewPlayerPlaybackItem01 = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackItem01 == null) {
        break missingId;
      }

      id = R.id.view_player_playback_item_02;
      PlaybackRateItemView viewPlayerPlaybackItem02 = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackItem02 == null) {
        break missingId;
      }

      id = R.id.view_player_playback_item_03;
      PlaybackRateItemView viewPlayerPlaybackItem03 = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackItem03 == null) {
        break missingId;
      }

      id = R.id.view_player_playback_item_04;
      PlaybackRateItemView viewPlayerPlaybackItem04 = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackItem04 == null) {
        break missingId;
      }

      id = R.id.view_player_playback_item_05;
      PlaybackRateItemView viewPlayerPlaybackItem05 = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackItem05 == null) {
        break missingId;
      }

      id = R.id.view_player_playback_list;
      LinearLayout viewPlayerPlaybackList = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackList == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded; the root cast needs a
      // ConstraintLayout.
      return new ViewPlayerPlaybackrateBakBinding((ConstraintLayout) rootView,
          viewPlayerPlaybackBtnQuit, viewPlayerPlaybackItem01, viewPlayerPlaybackItem02,
          viewPlayerPlaybackItem03, viewPlayerPlaybackItem04, viewPlayerPlaybackItem05,
          viewPlayerPlaybackList);
    }
    // Resolves the int id held at the break into its resource name for the message, so an item
    // appears as, for example, package:id/view_player_playback_item_03.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

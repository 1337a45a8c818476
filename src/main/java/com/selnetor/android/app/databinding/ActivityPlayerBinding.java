/*
 * Binds the activity_player layout. inflate loads it, and bind looks up seven required child
 * views, including the ExoPlayer PlayerView, a PlayerController and lock, frame-preview, outros
 * and playback-rate views, then wraps them with the root. It shares several IDs with
 * activity_player_bak, but it reads player_control_layer as a PlayerController and adds
 * player_playback_rate_layer. A missing view ends bind with a NullPointerException that names its
 * ID.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selnetor.android.app.R;
import com.selnetor.framework.player.controller.PlayerController;
import com.selnetor.framework.player.thumbnail.PlayerFramePreview;
import com.selnetor.framework.player.views.PlayerLockView;
import com.selnetor.framework.player.views.PlayerOutrosView;
import com.selnetor.framework.player.views.PlayerPlaybackRateView;

public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * This is the same object as rootLayout, because both come from casting the one root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerLockView lockLayer;

  /**
   * Bound from player_control_layer. The view must be a PlayerController, so a plain layout with
   * that ID fails with ClassCastException.
   */
  @NonNull
  public final PlayerController playerControlLayer;

  @NonNull
  public final PlayerFramePreview playerFramePreviewLayout;

  /**
   * This field is a plain View, so bind only checks that player_lock_guideline exists.
   */
  @NonNull
  public final View playerLockGuideline;

  @NonNull
  public final PlayerOutrosView playerOutrosView;

  @NonNull
  public final PlayerView playerView;

  /**
   * Bound from player_playback_rate_layer.
   */
  @NonNull
  public final PlayerPlaybackRateView playerbackrateLayer;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerLockView lockLayer, @NonNull PlayerController playerControlLayer,
      @NonNull PlayerFramePreview playerFramePreviewLayout, @NonNull View playerLockGuideline,
      @NonNull PlayerOutrosView playerOutrosView, @NonNull PlayerView playerView,
      @NonNull PlayerPlaybackRateView playerbackrateLayer, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.lockLayer = lockLayer;
    this.playerControlLayer = playerControlLayer;
    this.playerFramePreviewLayout = playerFramePreviewLayout;
    this.playerLockGuideline = playerLockGuideline;
    this.playerOutrosView = playerOutrosView;
    this.playerView = playerView;
    this.playerbackrateLayer = playerbackrateLayer;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that bind receives the layout root rather than the
    // parent. addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so a break leaves id naming the first
      // missing view.
      id = R.id.player_btn_lock_layer;
      PlayerLockView lockLayer = ViewBindings.findChildViewById(rootView, id);
      if (lockLayer == null) {
        break missingId;
      }

      id = R.id.player_control_layer;
      PlayerController playerControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerControlLayer == null) {
        break missingId;
      }

      id = R.id.player_frame_preview_layer;
      PlayerFramePreview playerFramePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFramePreviewLayout == null) {
        break missingId;
      }

      id = R.id.player_lock_guideline;
      View playerLockGuideline = ViewBindings.findChildViewById(rootView, id);
      if (playerLockGuideline == null) {
        break missingId;
      }

      id = R.id.player_outro_layer;
      PlayerOutrosView playerOutrosView = ViewBindings.findChildViewById(rootView, id);
      if (playerOutrosView == null) {
        break missingId;
      }

      id = R.id.player_play_layer;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.player_playback_rate_layer;
      PlayerPlaybackRateView playerbackrateLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerbackrateLayer == null) {
        break missingId;
      }

      // Here the root cast comes after all lookups, so a missing child is reported before a root
      // of the wrong type is detected.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityPlayerBinding((ConstraintLayout) rootView, lockLayer, playerControlLayer,
          playerFramePreviewLayout, playerLockGuideline, playerOutrosView, playerView,
          playerbackrateLayer, rootLayout);
    }
    // For example, if player_playback_rate_layer is the first missing view, the message ends with
    // a resource name of the form package:id/player_playback_rate_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

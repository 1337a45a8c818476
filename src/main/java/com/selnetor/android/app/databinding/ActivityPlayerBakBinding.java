/*
 * Binds the activity_player_bak layout and exposes its root together with 27 typed child views,
 * including buttons, labels, a seek bar, progress bars, icons and player views such as the
 * ExoPlayer PlayerView. Both inflate overloads load the layout and hand its root to bind. bind
 * requires every one of those children, so no field is nullable and no included layout goes to
 * another binding. Many field names differ from their IDs, and bind shows which ID backs each
 * field.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selnetor.android.app.R;
import com.selnetor.framework.player.thumbnail.PlayerFramePreview;
import com.selnetor.framework.player.views.PlayerLockView;
import com.selnetor.framework.player.views.PlayerOutrosView;

public final class ActivityPlayerBakBinding implements ViewBinding {
  /**
   * This is the same object as rootLayout, which bind casts from the root before any child lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Bound from player_bottom_btn_play_next.
   */
  @NonNull
  public final Button btnNext;

  /**
   * Bound from player_bottom_btn_playbackrate.
   */
  @NonNull
  public final Button btnSpeed;

  /**
   * Bound from player_bottom_control_layer.
   */
  @NonNull
  public final ConstraintLayout controlBottom;

  /**
   * Bound from player_brightness_max_icon.
   */
  @NonNull
  public final ImageView ivBrightnessMax;

  /**
   * A ProgressBar bound from player_brightness_prgoress.
   */
  @NonNull
  public final ProgressBar ivBrightnessPrgoress;

  /**
   * Bound from player_btn_backward.
   */
  @NonNull
  public final ImageButton ivRewind;

  /**
   * Bound from player_btn_close.
   */
  @NonNull
  public final ImageButton ivSeekClose;

  /**
   * layoutControl01 to layoutControl05 come from player_btn_control_layer_01 to _05 with matching
   * numbers, and bind checks them in that order, so the lowest missing number is the one reported.
   */
  @NonNull
  public final ConstraintLayout layoutControl01;

  @NonNull
  public final ConstraintLayout layoutControl02;

  @NonNull
  public final ConstraintLayout layoutControl03;

  @NonNull
  public final ConstraintLayout layoutControl04;

  @NonNull
  public final ConstraintLayout layoutControl05;

  /**
   * Bound from player_btn_forward.
   */
  @NonNull
  public final ImageButton playAhead;

  /**
   * Bound from player_btn_lock_layer.
   */
  @NonNull
  public final PlayerLockView playLockView;

  /**
   * Bound from player_btn_play.
   */
  @NonNull
  public final ImageButton playPlay;

  /**
   * Bound from player_control_layer as a plain ConstraintLayout. The activity_player binding reads
   * the same ID as a PlayerController instead.
   */
  @NonNull
  public final ConstraintLayout playerControlLayout;

  /**
   * Bound from player_curr_time_label.
   */
  @NonNull
  public final TextView playerCurrTime;

  /**
   * Bound from player_frame_preview_layer.
   */
  @NonNull
  public final PlayerFramePreview playerFramePreviewLayout;

  /**
   * This field is typed as plain View, so bind only checks that a view with player_lock_guideline
   * exists, whatever its class.
   */
  @NonNull
  public final View playerLockGuideline;

  /**
   * Bound from player_outro_layer.
   */
  @NonNull
  public final PlayerOutrosView playerOutrosView;

  /**
   * Bound from player_play_layer.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * A SeekBar bound from player_seekbar.
   */
  @NonNull
  public final SeekBar playerVpProgress;

  /**
   * Bound from player_title_label.
   */
  @NonNull
  public final TextView playerVpTitle;

  /**
   * Bound from player_total_time_label.
   */
  @NonNull
  public final TextView playerVpTotalTime;

  /**
   * Bound from player_volume_max_icon.
   */
  @NonNull
  public final ImageView volumeMax;

  /**
   * Bound from player_volume_min_icon.
   */
  @NonNull
  public final ImageView volumeMini;

  /**
   * Bound from player_volume_prgoress.
   */
  @NonNull
  public final ProgressBar volumnPrgoress;

  /**
   * The constructor is private, so instances come only from bind after all 27 lookups succeed.
   */
  private ActivityPlayerBakBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull Button btnNext,
      @NonNull Button btnSpeed, @NonNull ConstraintLayout controlBottom,
      @NonNull ImageView ivBrightnessMax, @NonNull ProgressBar ivBrightnessPrgoress,
      @NonNull ImageButton ivRewind, @NonNull ImageButton ivSeekClose,
      @NonNull ConstraintLayout layoutControl01, @NonNull ConstraintLayout layoutControl02,
      @NonNull ConstraintLayout layoutControl03, @NonNull ConstraintLayout layoutControl04,
      @NonNull ConstraintLayout layoutControl05, @NonNull ImageButton playAhead,
      @NonNull PlayerLockView playLockView, @NonNull ImageButton playPlay,
      @NonNull ConstraintLayout playerControlLayout, @NonNull TextView playerCurrTime,
      @NonNull PlayerFramePreview playerFramePreviewLayout, @NonNull View playerLockGuideline,
      @NonNull PlayerOutrosView playerOutrosView, @NonNull PlayerView playerView,
      @NonNull SeekBar playerVpProgress, @NonNull TextView playerVpTitle,
      @NonNull TextView playerVpTotalTime, @NonNull ImageView volumeMax,
      @NonNull ImageView volumeMini, @NonNull ProgressBar volumnPrgoress) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.btnNext = btnNext;
    this.btnSpeed = btnSpeed;
    this.controlBottom = controlBottom;
    this.ivBrightnessMax = ivBrightnessMax;
    this.ivBrightnessPrgoress = ivBrightnessPrgoress;
    this.ivRewind = ivRewind;
    this.ivSeekClose = ivSeekClose;
    this.layoutControl01 = layoutControl01;
    this.layoutControl02 = layoutControl02;
    this.layoutControl03 = layoutControl03;
    this.layoutControl04 = layoutControl04;
    this.layoutControl05 = layoutControl05;
    this.playAhead = playAhead;
    this.playLockView = playLockView;
    this.playPlay = playPlay;
    this.playerControlLayout = playerControlLayout;
    this.playerCurrTime = playerCurrTime;
    this.playerFramePreviewLayout = playerFramePreviewLayout;
    this.playerLockGuideline = playerLockGuideline;
    this.playerOutrosView = playerOutrosView;
    this.playerView = playerView;
    this.playerVpProgress = playerVpProgress;
    this.playerVpTitle = playerVpTitle;
    this.playerVpTotalTime = playerVpTotalTime;
    this.volumeMax = volumeMax;
    this.volumeMini = volumeMini;
    this.volumnPrgoress = volumnPrgoress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBakBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root stays detached and its XML layout params
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with attach true would return the
    // parent instead of the layout root. The parent still supplies layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_player_bak, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBakBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing view can be reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Each step stores its ID in id before the lookup, so a break leaves id naming the first
      // missing view, and the later views are not checked.
      id = R.id.player_bottom_btn_play_next;
      // findChildViewById is generic, so a view with this ID that is not a Button fails at this
      // assignment with ClassCastException instead of taking the missing-ID path.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_playbackrate;
      Button btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.player_bottom_control_layer;
      ConstraintLayout controlBottom = ViewBindings.findChildViewById(rootView, id);
      if (controlBottom == null) {
        break missingId;
      }

      id = R.id.player_brightness_max_icon;
      ImageView ivBrightnessMax = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessMax == null) {
        break missingId;
      }

      id = R.id.player_brightness_prgoress;
      ProgressBar ivBrightnessPrgoress = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessPrgoress == null) {
        break missingId;
      }

      id = R.id.player_btn_backward;
      ImageButton ivRewind = ViewBindings.findChildViewById(rootView, id);
      if (ivRewind == null) {
        break missingId;
      }

      id = R.id.player_btn_close;
      ImageButton ivSeekClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekClose == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_01;
      ConstraintLayout layoutControl01 = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl01 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_02;
      ConstraintLayout layoutControl02 = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl02 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_03;
      ConstraintLayout layoutControl03 = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl03 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_04;
      ConstraintLayout layoutControl04 = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl04 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_05;
      ConstraintLayout layoutControl05 = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl05 == null) {
        break missingId;
      }

      id = R.id.player_btn_forward;
      ImageButton playAhead = ViewBindings.findChildViewById(rootView, id);
      if (playAhead == null) {
        break missingId;
      }

      id = R.id.player_btn_lock_layer;
      PlayerLockView playLockView = ViewBindings.findChildViewById(rootView, id);
      if (playLockView == null) {
        break missingId;
      }

      id = R.id.player_btn_play;
      ImageButton playPlay = ViewBindings.findChildViewById(rootView, id);
      if (playPlay == null) {
        break missingId;
      }

      id = R.id.player_control_layer;
      ConstraintLayout playerControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerControlLayout == null) {
        break missingId;
      }

      id = R.id.player_curr_time_label;
      TextView playerCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (playerCurrTime == null) {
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

      id = R.id.player_seekbar;
      SeekBar playerVpProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerVpProgress == null) {
        break missingId;
      }

      id = R.id.player_title_label;
      TextView playerVpTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerVpTitle == null) {
        break missingId;
      }

      id = R.id.player_total_time_label;
      TextView playerVpTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (playerVpTotalTime == null) {
        break missingId;
      }

      id = R.id.player_volume_max_icon;
      ImageView volumeMax = ViewBindings.findChildViewById(rootView, id);
      if (volumeMax == null) {
        break missingId;
      }

      id = R.id.player_volume_min_icon;
      ImageView volumeMini = ViewBindings.findChildViewById(rootView, id);
      if (volumeMini == null) {
        break missingId;
      }

      id = R.id.player_volume_prgoress;
      ProgressBar volumnPrgoress = ViewBindings.findChildViewById(rootView, id);
      if (volumnPrgoress == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Several ConstraintLayout,
      // ImageButton and TextView parameters sit side by side, so a swap would still compile but
      // bind the wrong view.
      return new ActivityPlayerBakBinding((ConstraintLayout) rootView, rootLayout, btnNext, btnSpeed,
          controlBottom, ivBrightnessMax, ivBrightnessPrgoress, ivRewind, ivSeekClose,
          layoutControl01, layoutControl02, layoutControl03, layoutControl04, layoutControl05,
          playAhead, playLockView, playPlay, playerControlLayout, playerCurrTime,
          playerFramePreviewLayout, playerLockGuideline, playerOutrosView, playerView,
          playerVpProgress, playerVpTitle, playerVpTotalTime, volumeMax, volumeMini,
          volumnPrgoress);
    }
    // For example, if player_seekbar is absent but all earlier views are present, id holds
    // R.id.player_seekbar, and the message ends with a resource name of the form
    // package:id/player_seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

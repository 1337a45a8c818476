/*
 * Wraps the views of the layout inflated from view_player_controller_hide in typed public fields,
 * following the same inflate-then-bind flow as the sibling controller binding. Compared with that
 * binding, this one has no button-layer or indicator fields, requires an outro view, and also
 * exposes the root itself as container. inflate always produces the view tree first and leaves all
 * checking to bind. bind either constructs an instance with every field set or throws, naming the
 * first missing id. All state is final references fixed in the constructor.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.selnetor.android.app.R;
import com.selnetor.framework.player.views.ImageButtonWithText;
import com.selnetor.framework.player.views.PlayerBtnSeekView;
import com.selnetor.framework.player.views.PlayerOutrosView;

/**
 * bind is the only source of instances, so every field is non-null and refers to a view in the
 * same tree.
 */
public final class ViewPlayerControllerHideBinding implements ViewBinding {
  /**
   * This is the same object as container; both are assigned from the single root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButtonWithText bottomBtnLock;

  @NonNull
  public final ImageButtonWithText bottomBtnOption;

  @NonNull
  public final ImageButtonWithText bottomBtnPlayNext;

  @NonNull
  public final ImageButtonWithText bottomBtnPlaybackRate;

  @NonNull
  public final ImageButtonWithText bottomBtnPlaylist;

  @NonNull
  public final ConstraintLayout bottomControlLayer;

  @NonNull
  public final ImageView brightnessMaxIcon;

  @NonNull
  public final ProgressBar brightnessProgress;

  @NonNull
  public final PlayerBtnSeekView btnBackward;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ConstraintLayout btnControlLayer01;

  @NonNull
  public final ConstraintLayout btnControlLayer02;

  @NonNull
  public final ConstraintLayout btnControlLayer03;

  @NonNull
  public final ConstraintLayout btnControlLayer04;

  @NonNull
  public final ConstraintLayout btnControlLayer05;

  @NonNull
  public final PlayerBtnSeekView btnForward;

  @NonNull
  public final ImageButton btnPlay;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and rootView always refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView currTimeLabel;

  /**
   * This is the one view of type PlayerOutrosView here. It is required like every other field, so
   * a layout without player_outro_layer cannot be bound.
   */
  @NonNull
  public final PlayerOutrosView outroLayer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView totalTimeLabel;

  @NonNull
  public final ImageView volumeMaxIcon;

  @NonNull
  public final ImageView volumeMinIcon;

  @NonNull
  public final ProgressBar volumeProgress;

  /**
   * Private, so only bind can call it, after it has rejected null for each argument. It performs
   * no checks of its own and just stores each reference.
   */
  private ViewPlayerControllerHideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButtonWithText bottomBtnLock,
      @NonNull ImageButtonWithText bottomBtnOption,
      @NonNull ImageButtonWithText bottomBtnPlayNext,
      @NonNull ImageButtonWithText bottomBtnPlaybackRate,
      @NonNull ImageButtonWithText bottomBtnPlaylist,
      @NonNull ConstraintLayout bottomControlLayer, @NonNull ImageView brightnessMaxIcon,
      @NonNull ProgressBar brightnessProgress, @NonNull PlayerBtnSeekView btnBackward,
      @NonNull ImageButton btnClose, @NonNull ConstraintLayout btnControlLayer01,
      @NonNull ConstraintLayout btnControlLayer02, @NonNull ConstraintLayout btnControlLayer03,
      @NonNull ConstraintLayout btnControlLayer04, @NonNull ConstraintLayout btnControlLayer05,
      @NonNull PlayerBtnSeekView btnForward, @NonNull ImageButton btnPlay,
      @NonNull ConstraintLayout container, @NonNull TextView currTimeLabel,
      @NonNull PlayerOutrosView outroLayer, @NonNull SeekBar seekBar,
      @NonNull TextView titleLabel, @NonNull TextView totalTimeLabel,
      @NonNull ImageView volumeMaxIcon, @NonNull ImageView volumeMinIcon,
      @NonNull ProgressBar volumeProgress) {
    this.rootView = rootView;
    this.bottomBtnLock = bottomBtnLock;
    this.bottomBtnOption = bottomBtnOption;
    this.bottomBtnPlayNext = bottomBtnPlayNext;
    this.bottomBtnPlaybackRate = bottomBtnPlaybackRate;
    this.bottomBtnPlaylist = bottomBtnPlaylist;
    this.bottomControlLayer = bottomControlLayer;
    this.brightnessMaxIcon = brightnessMaxIcon;
    this.brightnessProgress = brightnessProgress;
    this.btnBackward = btnBackward;
    this.btnClose = btnClose;
    this.btnControlLayer01 = btnControlLayer01;
    this.btnControlLayer02 = btnControlLayer02;
    this.btnControlLayer03 = btnControlLayer03;
    this.btnControlLayer04 = btnControlLayer04;
    this.btnControlLayer05 = btnControlLayer05;
    this.btnForward = btnForward;
    this.btnPlay = btnPlay;
    this.container = container;
    this.currTimeLabel = currTimeLabel;
    this.outroLayer = outroLayer;
    this.seekBar = seekBar;
    this.titleLabel = titleLabel;
    this.totalTimeLabel = totalTimeLabel;
    this.volumeMaxIcon = volumeMaxIcon;
    this.volumeMinIcon = volumeMinIcon;
    this.volumeProgress = volumeProgress;
  }

  /**
   * Satisfies ViewBinding and returns the root already narrowed, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned root has no parent-derived layout parameters and must be added to
   * a hierarchy by the caller.
   */
  @NonNull
  public static ViewPlayerControllerHideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControllerHideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is the inflated root rather than the
    // parent, which keeps bind searching the right tree. The parent still shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.view_player_controller_hide, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in the parent at this point, so if bind throws, the view stays attached.
    return bind(root);
  }

  /**
   * A missing view ends in NullPointerException carrying the resource name. A found view of the
   * wrong class, or a root that is not a ConstraintLayout, ends in ClassCastException.
   */
  @NonNull
  public static ViewPlayerControllerHideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so after a break it names the failing view. For example,
    // if every view through btnPlay exists but player_curr_time_label does not, the error reports
    // that id.
    missingId: {
      id = R.id.player_bottom_btn_lock;
      // findChildViewById looks below rootView, never at rootView itself, and its generic result
      // is narrowed to the local variable's type on assignment.
      ImageButtonWithText bottomBtnLock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLock == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_option;
      ImageButtonWithText bottomBtnOption = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnOption == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_play_next;
      ImageButtonWithText bottomBtnPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnPlayNext == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_playbackrate;
      ImageButtonWithText bottomBtnPlaybackRate = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnPlaybackRate == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_playlist;
      ImageButtonWithText bottomBtnPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnPlaylist == null) {
        break missingId;
      }

      id = R.id.player_bottom_control_layer;
      ConstraintLayout bottomControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlLayer == null) {
        break missingId;
      }

      id = R.id.player_brightness_max_icon;
      ImageView brightnessMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessMaxIcon == null) {
        break missingId;
      }

      id = R.id.player_brightness_prgoress;
      ProgressBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgress == null) {
        break missingId;
      }

      id = R.id.player_btn_backward;
      PlayerBtnSeekView btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.player_btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_01;
      ConstraintLayout btnControlLayer01 = ViewBindings.findChildViewById(rootView, id);
      if (btnControlLayer01 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_02;
      ConstraintLayout btnControlLayer02 = ViewBindings.findChildViewById(rootView, id);
      if (btnControlLayer02 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_03;
      ConstraintLayout btnControlLayer03 = ViewBindings.findChildViewById(rootView, id);
      if (btnControlLayer03 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_04;
      ConstraintLayout btnControlLayer04 = ViewBindings.findChildViewById(rootView, id);
      if (btnControlLayer04 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_05;
      ConstraintLayout btnControlLayer05 = ViewBindings.findChildViewById(rootView, id);
      if (btnControlLayer05 == null) {
        break missingId;
      }

      id = R.id.player_btn_forward;
      PlayerBtnSeekView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.player_btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // This cast sits mid-sequence and does not change id. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, after the earlier lookups pass, and never
      // reaches the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.player_curr_time_label;
      TextView currTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (currTimeLabel == null) {
        break missingId;
      }

      // This lookup follows the root cast, so a missing outro view is reported only when the root
      // is already known to be a ConstraintLayout.
      id = R.id.player_outro_layer;
      PlayerOutrosView outroLayer = ViewBindings.findChildViewById(rootView, id);
      if (outroLayer == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.player_title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.player_total_time_label;
      TextView totalTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeLabel == null) {
        break missingId;
      }

      id = R.id.player_volume_max_icon;
      ImageView volumeMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeMaxIcon == null) {
        break missingId;
      }

      id = R.id.player_volume_min_icon;
      ImageView volumeMinIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeMinIcon == null) {
        break missingId;
      }

      // This is the last check. If several views are missing, only the earliest in this sequence
      // is reported, so the order of the checks decides the message.
      id = R.id.player_volume_prgoress;
      ProgressBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This second cast of rootView cannot fail,
      // because the same cast already passed above.
      return new ViewPlayerControllerHideBinding((ConstraintLayout) rootView, bottomBtnLock,
          bottomBtnOption, bottomBtnPlayNext, bottomBtnPlaybackRate, bottomBtnPlaylist,
          bottomControlLayer, brightnessMaxIcon, brightnessProgress, btnBackward, btnClose,
          btnControlLayer01, btnControlLayer02, btnControlLayer03, btnControlLayer04,
          btnControlLayer05, btnForward, btnPlay, container, currTimeLabel, outroLayer, seekBar,
          titleLabel, totalTimeLabel, volumeMaxIcon, volumeMinIcon, volumeProgress);
    }
    // getResourceName converts the numeric id into its package:type/name form. This line runs only
    // when a break left the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding; callers that must accept a layout lacking one of
    // these views have to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

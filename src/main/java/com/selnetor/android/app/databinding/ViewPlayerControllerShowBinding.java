/*
 * Holds typed references to the views of the view_player_controller_show layout, so callers reach
 * each control without their own id lookups. inflate builds that layout and hands its root to
 * bind; bind can also be called directly on a root inflated elsewhere. bind resolves every
 * required child id in a fixed order and passes the results to the private constructor. The
 * instance keeps only final references and no other state, so each newly inflated hierarchy needs
 * its own binding. If any child is missing, bind throws a NullPointerException naming the first
 * absent id.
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
 * The constructor is private, so bind is the only way to obtain an instance, and both inflate
 * overloads go through it.
 */
public final class ViewPlayerControllerShowBinding implements ViewBinding {
  /**
   * Top view of the bound hierarchy, returned by getRoot; bind stores the same object here and in
   * playerControllerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of five bottom-row buttons typed as ImageButtonWithText; each is found by its own id,
   * whichever container holds it in the layout.
   */
  @NonNull
  public final ImageButtonWithText playerBottomBtnLock;

  @NonNull
  public final ImageButtonWithText playerBottomBtnOption;

  @NonNull
  public final ImageButtonWithText playerBottomBtnPlayNext;

  @NonNull
  public final ImageButtonWithText playerBottomBtnPlaybackrate;

  @NonNull
  public final ImageButtonWithText playerBottomBtnPlaylist;

  @NonNull
  public final ConstraintLayout playerBottomControlLayer;

  @NonNull
  public final ImageView playerBrightnessMaxIcon;

  @NonNull
  public final ProgressBar playerBrightnessPrgoress;

  /**
   * The backward and forward controls share the PlayerBtnSeekView type and differ only by the id
   * bind looks up.
   */
  @NonNull
  public final PlayerBtnSeekView playerBtnBackward;

  @NonNull
  public final ImageButton playerBtnClose;

  /**
   * The five numbered control layers are separate ConstraintLayout fields, each checked by its own
   * lookup; none is derived from another.
   */
  @NonNull
  public final ConstraintLayout playerBtnControlLayer01;

  @NonNull
  public final ConstraintLayout playerBtnControlLayer02;

  @NonNull
  public final ConstraintLayout playerBtnControlLayer03;

  @NonNull
  public final ConstraintLayout playerBtnControlLayer04;

  @NonNull
  public final ConstraintLayout playerBtnControlLayer05;

  @NonNull
  public final PlayerBtnSeekView playerBtnForward;

  @NonNull
  public final ImageButton playerBtnPlay;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout playerControllerLayout;

  @NonNull
  public final TextView playerCurrTimeLabel;

  @NonNull
  public final PlayerOutrosView playerOutroLayer;

  @NonNull
  public final SeekBar playerSeekbar;

  @NonNull
  public final TextView playerTitleLabel;

  @NonNull
  public final TextView playerTotalTimeLabel;

  @NonNull
  public final ImageView playerVolumeMaxIcon;

  @NonNull
  public final ImageView playerVolumeMinIcon;

  @NonNull
  public final ProgressBar playerVolumePrgoress;

  /**
   * Receives every reference in the order bind's return statement passes them; several parameters
   * share a type, such as the five ImageButtonWithText and seven non-root ConstraintLayout ones,
   * so a reordered argument in bind would still compile but store the wrong view.
   */
  private ViewPlayerControllerShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButtonWithText playerBottomBtnLock,
      @NonNull ImageButtonWithText playerBottomBtnOption,
      @NonNull ImageButtonWithText playerBottomBtnPlayNext,
      @NonNull ImageButtonWithText playerBottomBtnPlaybackrate,
      @NonNull ImageButtonWithText playerBottomBtnPlaylist,
      @NonNull ConstraintLayout playerBottomControlLayer, @NonNull ImageView playerBrightnessMaxIcon,
      @NonNull ProgressBar playerBrightnessPrgoress, @NonNull PlayerBtnSeekView playerBtnBackward,
      @NonNull ImageButton playerBtnClose, @NonNull ConstraintLayout playerBtnControlLayer01,
      @NonNull ConstraintLayout playerBtnControlLayer02,
      @NonNull ConstraintLayout playerBtnControlLayer03,
      @NonNull ConstraintLayout playerBtnControlLayer04,
      @NonNull ConstraintLayout playerBtnControlLayer05, @NonNull PlayerBtnSeekView playerBtnForward,
      @NonNull ImageButton playerBtnPlay, @NonNull ConstraintLayout playerControllerLayout,
      @NonNull TextView playerCurrTimeLabel, @NonNull PlayerOutrosView playerOutroLayer,
      @NonNull SeekBar playerSeekbar, @NonNull TextView playerTitleLabel,
      @NonNull TextView playerTotalTimeLabel, @NonNull ImageView playerVolumeMaxIcon,
      @NonNull ImageView playerVolumeMinIcon, @NonNull ProgressBar playerVolumePrgoress) {
    this.rootView = rootView;
    this.playerBottomBtnLock = playerBottomBtnLock;
    this.playerBottomBtnOption = playerBottomBtnOption;
    this.playerBottomBtnPlayNext = playerBottomBtnPlayNext;
    this.playerBottomBtnPlaybackrate = playerBottomBtnPlaybackrate;
    this.playerBottomBtnPlaylist = playerBottomBtnPlaylist;
    this.playerBottomControlLayer = playerBottomControlLayer;
    this.playerBrightnessMaxIcon = playerBrightnessMaxIcon;
    this.playerBrightnessPrgoress = playerBrightnessPrgoress;
    this.playerBtnBackward = playerBtnBackward;
    this.playerBtnClose = playerBtnClose;
    this.playerBtnControlLayer01 = playerBtnControlLayer01;
    this.playerBtnControlLayer02 = playerBtnControlLayer02;
    this.playerBtnControlLayer03 = playerBtnControlLayer03;
    this.playerBtnControlLayer04 = playerBtnControlLayer04;
    this.playerBtnControlLayer05 = playerBtnControlLayer05;
    this.playerBtnForward = playerBtnForward;
    this.playerBtnPlay = playerBtnPlay;
    this.playerControllerLayout = playerControllerLayout;
    this.playerCurrTimeLabel = playerCurrTimeLabel;
    this.playerOutroLayer = playerOutroLayer;
    this.playerSeekbar = playerSeekbar;
    this.playerTitleLabel = playerTitleLabel;
    this.playerTotalTimeLabel = playerTotalTimeLabel;
    this.playerVolumeMaxIcon = playerVolumeMaxIcon;
    this.playerVolumeMinIcon = playerVolumeMinIcon;
    this.playerVolumePrgoress = playerVolumePrgoress;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the ConstraintLayout without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and detached, so the caller must add getRoot() to a container itself;
   * with no parent, the inflater has no ViewGroup from which to build layout params for the root.
   */
  @NonNull
  public static ViewPlayerControllerShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root gets layout params suited to it, but always with
   * attach set to false, because attaching inside inflate would make it return the parent instead
   * of the inflated root that bind needs.
   */
  @NonNull
  public static ViewPlayerControllerShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_controller_show, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root is already in the parent when the lookups happen,
    // and it stays there if a lookup then fails.
    return bind(root);
  }

  /**
   * Resolves each required child in turn, using the labeled block missingId as a jump target: a
   * null lookup breaks out with id still holding the id just tried. The return inside the block
   * runs only when every lookup succeeds, so the code after the block is reached only on failure.
   */
  @NonNull
  public static ViewPlayerControllerShowBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value survives the break and can name the
    // missing view.
    int id;
    missingId: {
      // id is assigned before each lookup, which makes the reported id the one that failed. For
      // example, if player_btn_close is absent, the first nine lookups pass, id becomes
      // player_btn_close, the lookup returns null and the break reports that name.
      id = R.id.player_bottom_btn_lock;
      // The result type is inferred from the local variable, so a view under this id of another
      // class fails with a ClassCastException at this assignment rather than with the missing-view
      // message.
      ImageButtonWithText playerBottomBtnLock = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBtnLock == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_option;
      ImageButtonWithText playerBottomBtnOption = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBtnOption == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_play_next;
      ImageButtonWithText playerBottomBtnPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBtnPlayNext == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_playbackrate;
      ImageButtonWithText playerBottomBtnPlaybackrate = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBtnPlaybackrate == null) {
        break missingId;
      }

      id = R.id.player_bottom_btn_playlist;
      ImageButtonWithText playerBottomBtnPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBtnPlaylist == null) {
        break missingId;
      }

      id = R.id.player_bottom_control_layer;
      ConstraintLayout playerBottomControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomControlLayer == null) {
        break missingId;
      }

      id = R.id.player_brightness_max_icon;
      ImageView playerBrightnessMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerBrightnessMaxIcon == null) {
        break missingId;
      }

      id = R.id.player_brightness_prgoress;
      ProgressBar playerBrightnessPrgoress = ViewBindings.findChildViewById(rootView, id);
      if (playerBrightnessPrgoress == null) {
        break missingId;
      }

      id = R.id.player_btn_backward;
      PlayerBtnSeekView playerBtnBackward = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnBackward == null) {
        break missingId;
      }

      id = R.id.player_btn_close;
      ImageButton playerBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnClose == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_01;
      ConstraintLayout playerBtnControlLayer01 = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnControlLayer01 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_02;
      ConstraintLayout playerBtnControlLayer02 = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnControlLayer02 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_03;
      ConstraintLayout playerBtnControlLayer03 = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnControlLayer03 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_04;
      ConstraintLayout playerBtnControlLayer04 = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnControlLayer04 == null) {
        break missingId;
      }

      id = R.id.player_btn_control_layer_05;
      ConstraintLayout playerBtnControlLayer05 = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnControlLayer05 == null) {
        break missingId;
      }

      id = R.id.player_btn_forward;
      PlayerBtnSeekView playerBtnForward = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnForward == null) {
        break missingId;
      }

      id = R.id.player_btn_play;
      ImageButton playerBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnPlay == null) {
        break missingId;
      }

      // The controller layout is the root itself, taken by a cast instead of a lookup, so it
      // cannot be missing and sets no id. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining ids are checked.
      ConstraintLayout playerControllerLayout = (ConstraintLayout) rootView;

      id = R.id.player_curr_time_label;
      TextView playerCurrTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerCurrTimeLabel == null) {
        break missingId;
      }

      id = R.id.player_outro_layer;
      PlayerOutrosView playerOutroLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerOutroLayer == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      SeekBar playerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekbar == null) {
        break missingId;
      }

      id = R.id.player_title_label;
      TextView playerTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerTitleLabel == null) {
        break missingId;
      }

      id = R.id.player_total_time_label;
      TextView playerTotalTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerTotalTimeLabel == null) {
        break missingId;
      }

      id = R.id.player_volume_max_icon;
      ImageView playerVolumeMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerVolumeMaxIcon == null) {
        break missingId;
      }

      id = R.id.player_volume_min_icon;
      ImageView playerVolumeMinIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerVolumeMinIcon == null) {
        break missingId;
      }

      id = R.id.player_volume_prgoress;
      ProgressBar playerVolumePrgoress = ViewBindings.findChildViewById(rootView, id);
      if (playerVolumePrgoress == null) {
        break missingId;
      }

      // Reached only after every lookup has found a view; the root is cast again for rootView, so
      // rootView and playerControllerLayout hold the same object.
      return new ViewPlayerControllerShowBinding((ConstraintLayout) rootView, playerBottomBtnLock,
          playerBottomBtnOption, playerBottomBtnPlayNext, playerBottomBtnPlaybackrate,
          playerBottomBtnPlaylist, playerBottomControlLayer, playerBrightnessMaxIcon,
          playerBrightnessPrgoress, playerBtnBackward, playerBtnClose, playerBtnControlLayer01,
          playerBtnControlLayer02, playerBtnControlLayer03, playerBtnControlLayer04,
          playerBtnControlLayer05, playerBtnForward, playerBtnPlay, playerControllerLayout,
          playerCurrTimeLabel, playerOutroLayer, playerSeekbar, playerTitleLabel,
          playerTotalTimeLabel, playerVolumeMaxIcon, playerVolumeMinIcon, playerVolumePrgoress);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // in package:id/entry form, so the message reads, for example, ...:id/player_seekbar rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, because later ids are never tried;
    // fixing one absent view can therefore expose the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

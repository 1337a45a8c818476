/*
 * Binds the playerfragment layout: a LinearLayout root holding a FrameLayout with id
 * frame_container and a Button with id player_start. inflate builds the view tree and then calls
 * bind; bind can also wrap a tree created elsewhere. Both children must be present, otherwise bind
 * throws a NullPointerException naming the first one it failed to find.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class PlayerfragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Button playerStart;

  private PlayerfragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull Button playerStart) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.playerStart = playerStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container, so its layout_ attributes
    // take effect only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root rather than parent, so bind receives the right
    // tree. Attaching manually afterwards requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.playerfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerfragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // frame_container is checked first, so if both ids are missing the exception names
      // frame_container.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.player_start;
      Button playerStart = ViewBindings.findChildViewById(rootView, id);
      if (playerStart == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PlayerfragmentBinding((LinearLayout) rootView, frameContainer, playerStart);
    }
    // For example, a missing player_start produces "Missing required view with ID:
    // com.selnetor.android.app:id/player_start".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_player_playbackrate layout, a ConstraintLayout root holding a quit button and a
 * list, to typed fields. Callers either use inflate, which builds the view tree and hands it to
 * bind, or call bind directly on a tree inflated elsewhere. In both cases bind checks that the
 * required children exist. The fields and the root do not change after construction.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPlayerPlaybackrateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button viewPlayerPlaybackBtnQuit;

  @NonNull
  public final RecyclerView viewPlayerPlaybackList;

  private ViewPlayerPlaybackrateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button viewPlayerPlaybackBtnQuit, @NonNull RecyclerView viewPlayerPlaybackList) {
    this.rootView = rootView;
    this.viewPlayerPlaybackBtnQuit = viewPlayerPlaybackBtnQuit;
    this.viewPlayerPlaybackList = viewPlayerPlaybackList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPlaybackrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPlaybackrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can work out layout parameters, and attaching is
    // left to the next step. A true flag with a null parent therefore throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.view_player_playbackrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPlaybackrateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both children are absent the error names the quit button,
      // not the list.
      id = R.id.view_player_playback_btn_quit;
      Button viewPlayerPlaybackBtnQuit = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackBtnQuit == null) {
        break missingId;
      }

      id = R.id.view_player_playback_list;
      RecyclerView viewPlayerPlaybackList = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlaybackList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root is then cast, and a root of any other
      // type throws ClassCastException.
      return new ViewPlayerPlaybackrateBinding((ConstraintLayout) rootView,
          viewPlayerPlaybackBtnQuit, viewPlayerPlaybackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

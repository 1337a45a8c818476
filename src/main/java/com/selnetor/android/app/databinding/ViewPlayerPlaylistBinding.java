/*
 * Wraps the view_player_playlist layout, whose root is a LinearLayout with no named children, so
 * the binding carries only the root. inflate builds the tree and passes it to bind, which only
 * checks and casts the root.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnetor.android.app.R;

public final class ViewPlayerPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPlayerPlaylistBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPlaylistBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null root is the only input rejected here, and the
    // message names the argument; a non-LinearLayout root fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPlayerPlaylistBinding((LinearLayout) rootView);
  }
}

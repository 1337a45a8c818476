/*
 * Binds the view_player_btn_seek layout to three image views, bg, inner and outer, under a
 * ConstraintLayout root. Both inflate overloads feed the tree to bind. bind looks each image view
 * up by id and returns the binding only when all three exist; otherwise it throws with the first
 * missing id's resource name.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPlayerBtnSeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView viewPlayerBtnSeekBg;

  @NonNull
  public final ImageView viewPlayerBtnSeekInner;

  @NonNull
  public final ImageView viewPlayerBtnSeekOuter;

  /**
   * Reached only from bind, after every lookup succeeded.
   */
  private ViewPlayerBtnSeekBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView viewPlayerBtnSeekBg, @NonNull ImageView viewPlayerBtnSeekInner,
      @NonNull ImageView viewPlayerBtnSeekOuter) {
    this.rootLayout = rootLayout;
    this.viewPlayerBtnSeekBg = viewPlayerBtnSeekBg;
    this.viewPlayerBtnSeekInner = viewPlayerBtnSeekInner;
    this.viewPlayerBtnSeekOuter = viewPlayerBtnSeekOuter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewPlayerBtnSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerBtnSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters. Attaching goes through addView,
    // so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_player_btn_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerBtnSeekBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The order bg, inner, outer decides the report. Example: if inner and outer are both missing,
    // the message names view_player_btn_seek_inner.
    missingId: {
      id = R.id.view_player_btn_seek_bg;
      // A view at any of these ids that is not an ImageView makes the typed assignment throw
      // ClassCastException rather than break.
      ImageView viewPlayerBtnSeekBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerBtnSeekBg == null) {
        break missingId;
      }

      id = R.id.view_player_btn_seek_inner;
      ImageView viewPlayerBtnSeekInner = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerBtnSeekInner == null) {
        break missingId;
      }

      id = R.id.view_player_btn_seek_outer;
      ImageView viewPlayerBtnSeekOuter = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerBtnSeekOuter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new ViewPlayerBtnSeekBinding((ConstraintLayout) rootView, viewPlayerBtnSeekBg,
          viewPlayerBtnSeekInner, viewPlayerBtnSeekOuter);
    }
    // The message carries the full resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

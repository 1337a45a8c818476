/*
 * Binds the view_aqua_preview layout, whose ConstraintLayout root contains aqua_preview_anim,
 * aqua_preview_exit_btn and aqua_preview_next_btn. The root is exposed both through getRoot and
 * through rootLayout, and these refer to one object. bind finds the three children in a fixed
 * order and throws on the first one that is absent. The inflate overloads only create the tree and
 * delegate to bind.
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

public final class ViewAquaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup and callers get no
   * subclass methods without casting.
   */
  @NonNull
  public final View aquaPreviewAnim;

  @NonNull
  public final Button aquaPreviewExitBtn;

  /**
   * Typed as a LinearLayout rather than a Button, so the view with this id in the layout must be a
   * LinearLayout, or the lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout aquaPreviewNextBtn;

  /**
   * The same object as rootView; bind passes the root in both constructor slots.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewAquaPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View aquaPreviewAnim,
      @NonNull Button aquaPreviewExitBtn, @NonNull LinearLayout aquaPreviewNextBtn,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.aquaPreviewAnim = aquaPreviewAnim;
    this.aquaPreviewExitBtn = aquaPreviewExitBtn;
    this.aquaPreviewNextBtn = aquaPreviewNextBtn;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAquaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAquaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the ConstraintLayout root instead of parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_aqua_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAquaPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is anim, exit button, next button; with the exit and next buttons both
      // absent, the message names aqua_preview_exit_btn.
      id = R.id.aqua_preview_anim;
      View aquaPreviewAnim = ViewBindings.findChildViewById(rootView, id);
      if (aquaPreviewAnim == null) {
        break missingId;
      }

      id = R.id.aqua_preview_exit_btn;
      Button aquaPreviewExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (aquaPreviewExitBtn == null) {
        break missingId;
      }

      id = R.id.aqua_preview_next_btn;
      LinearLayout aquaPreviewNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (aquaPreviewNextBtn == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // descendants. A root of another type throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewAquaPreviewBinding((ConstraintLayout) rootView, aquaPreviewAnim,
          aquaPreviewExitBtn, aquaPreviewNextBtn, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

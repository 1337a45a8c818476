/*
 * Binds the view_player_outros layout: an image, a generic View, an exit Button, a LinearLayout
 * under the next-button id, a text label and the root ConstraintLayout itself. Instances come from
 * inflate or from a direct bind call. bind checks five child ids in order and then takes the root
 * as the sixth reference without a lookup. If a child is missing, it throws a NullPointerException
 * naming the first child id that is missing.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPlayerOutrosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView viewPlayerOutroNextImg;

  /**
   * Held as plain View, so any view class under view_player_outros_anim satisfies the lookup.
   */
  @NonNull
  public final View viewPlayerOutrosAnim;

  @NonNull
  public final Button viewPlayerOutrosExitBtn;

  /**
   * Bound as a LinearLayout, so the layout element under this id has to be a LinearLayout or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout viewPlayerOutrosNextBtn;

  @NonNull
  public final TextView viewPlayerOutrosNextText;

  /**
   * Same object as rootView: bind assigns the root here without any id lookup.
   */
  @NonNull
  public final ConstraintLayout viewPlayerOutrosRootLayout;

  private ViewPlayerOutrosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView viewPlayerOutroNextImg, @NonNull View viewPlayerOutrosAnim,
      @NonNull Button viewPlayerOutrosExitBtn, @NonNull LinearLayout viewPlayerOutrosNextBtn,
      @NonNull TextView viewPlayerOutrosNextText,
      @NonNull ConstraintLayout viewPlayerOutrosRootLayout) {
    this.rootView = rootView;
    this.viewPlayerOutroNextImg = viewPlayerOutroNextImg;
    this.viewPlayerOutrosAnim = viewPlayerOutrosAnim;
    this.viewPlayerOutrosExitBtn = viewPlayerOutrosExitBtn;
    this.viewPlayerOutrosNextBtn = viewPlayerOutrosNextBtn;
    this.viewPlayerOutrosNextText = viewPlayerOutrosNextText;
    this.viewPlayerOutrosRootLayout = viewPlayerOutrosRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerOutrosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerOutrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_outros, parent, false);
    // Adding the view manually after a detached inflate keeps the inflated ConstraintLayout, not
    // the parent, as the value passed to bind; parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerOutrosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_player_outro_next_img;
      ImageView viewPlayerOutroNextImg = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOutroNextImg == null) {
        break missingId;
      }

      id = R.id.view_player_outros_anim;
      View viewPlayerOutrosAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOutrosAnim == null) {
        break missingId;
      }

      id = R.id.view_player_outros_exit_btn;
      Button viewPlayerOutrosExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOutrosExitBtn == null) {
        break missingId;
      }

      id = R.id.view_player_outros_next_btn;
      LinearLayout viewPlayerOutrosNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOutrosNextBtn == null) {
        break missingId;
      }

      id = R.id.view_player_outros_next_text;
      TextView viewPlayerOutrosNextText = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerOutrosNextText == null) {
        break missingId;
      }

      // The root itself, taken by a cast rather than looked up, so this step cannot be missing; a
      // root of another type throws ClassCastException before the binding is built.
      ConstraintLayout viewPlayerOutrosRootLayout = (ConstraintLayout) rootView;

      // Reached only after all five child lookups have returned views.
      return new ViewPlayerOutrosBinding((ConstraintLayout) rootView, viewPlayerOutroNextImg,
          viewPlayerOutrosAnim, viewPlayerOutrosExitBtn, viewPlayerOutrosNextBtn,
          viewPlayerOutrosNextText, viewPlayerOutrosRootLayout);
    }
    // Only child ids can reach here, since the root step sets no id; the last id assigned is the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

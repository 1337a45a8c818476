/*
 * Binds the view_frame_preview layout: a background container, an empty-state image, a
 * PlayerThumbGLView, a text label and a thumbnail image, each held in a final public field. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds each child by ID in a
 * fixed order and throws a NullPointerException naming the first one that is absent. All five
 * children are required, so a successful bind never yields a null field.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.framework.player.glviews.PlayerThumbGLView;

public final class ViewFramePreviewBinding implements ViewBinding {
  /**
   * bind casts the passed root to ConstraintLayout, so any other root class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout viewFramePreviewBg;

  @NonNull
  public final ImageView viewFramePreviewEmpty;

  @NonNull
  public final PlayerThumbGLView viewFramePreviewGl;

  @NonNull
  public final TextView viewFramePreviewText;

  @NonNull
  public final ImageView viewFramePreviewThumb;

  private ViewFramePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout viewFramePreviewBg, @NonNull ImageView viewFramePreviewEmpty,
      @NonNull PlayerThumbGLView viewFramePreviewGl, @NonNull TextView viewFramePreviewText,
      @NonNull ImageView viewFramePreviewThumb) {
    this.rootView = rootView;
    this.viewFramePreviewBg = viewFramePreviewBg;
    this.viewFramePreviewEmpty = viewFramePreviewEmpty;
    this.viewFramePreviewGl = viewFramePreviewGl;
    this.viewFramePreviewText = viewFramePreviewText;
    this.viewFramePreviewThumb = viewFramePreviewThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFramePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFramePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is returned to bind; addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.view_frame_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFramePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so it names the failing view on break. If
    // view_frame_preview_gl is missing, the first two lookups succeed, id then holds
    // R.id.view_frame_preview_gl, and control jumps to the message code.
    missingId: {
      id = R.id.view_frame_preview_bg;
      ConstraintLayout viewFramePreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewFramePreviewBg == null) {
        break missingId;
      }

      id = R.id.view_frame_preview_empty;
      ImageView viewFramePreviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewFramePreviewEmpty == null) {
        break missingId;
      }

      id = R.id.view_frame_preview_gl;
      // The lookup result is assigned to a PlayerThumbGLView, so a view of another class under
      // this ID fails the cast with ClassCastException rather than returning null.
      PlayerThumbGLView viewFramePreviewGl = ViewBindings.findChildViewById(rootView, id);
      if (viewFramePreviewGl == null) {
        break missingId;
      }

      id = R.id.view_frame_preview_text;
      TextView viewFramePreviewText = ViewBindings.findChildViewById(rootView, id);
      if (viewFramePreviewText == null) {
        break missingId;
      }

      id = R.id.view_frame_preview_thumb;
      ImageView viewFramePreviewThumb = ViewBindings.findChildViewById(rootView, id);
      if (viewFramePreviewThumb == null) {
        break missingId;
      }

      return new ViewFramePreviewBinding((ConstraintLayout) rootView, viewFramePreviewBg,
          viewFramePreviewEmpty, viewFramePreviewGl, viewFramePreviewText, viewFramePreviewThumb);
    }
    // Turns the ID of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

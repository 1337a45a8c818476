/*
 * Binds the two children of the view_player_lock layout, an ImageView and a TextView under a
 * LinearLayout root. inflate creates the layout and forwards its root to bind. bind checks the
 * icon id and then the text id, and it builds the binding only if both are present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPlayerLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView viewPlayerLockIcon;

  @NonNull
  public final TextView viewPlayerLockText;

  private ViewPlayerLockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView viewPlayerLockIcon, @NonNull TextView viewPlayerLockText) {
    this.rootView = rootView;
    this.viewPlayerLockIcon = viewPlayerLockIcon;
    this.viewPlayerLockText = viewPlayerLockText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is set, the root is added below, so bind
    // receives the inflated LinearLayout rather than the parent, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_player_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_player_lock_icon;
      ImageView viewPlayerLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerLockIcon == null) {
        break missingId;
      }

      id = R.id.view_player_lock_text;
      TextView viewPlayerLockText = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerLockText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException even though both children were found.
      return new ViewPlayerLockBinding((LinearLayout) rootView, viewPlayerLockIcon,
          viewPlayerLockText);
    }
    // id still holds whichever of the two lookups returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

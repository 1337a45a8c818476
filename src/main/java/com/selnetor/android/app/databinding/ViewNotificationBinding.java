/*
 * Binds the view_notification layout to five children: three text views for date, text and title,
 * an image view, and a nested ConstraintLayout. inflate hands the new tree to bind, which finds
 * the children by id one at a time and passes them to the private constructor. The first id not
 * found stops the lookups and is reported by resource name in a NullPointerException. A binding is
 * therefore never built with a missing child.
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

public final class ViewNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView viewNotiDate;

  @NonNull
  public final ImageView viewNotiIcon;

  @NonNull
  public final TextView viewNotiText;

  @NonNull
  public final TextView viewNotiTitle;

  /**
   * A second ConstraintLayout inside the tree, held apart from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout viewNotiTop;

  private ViewNotificationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView viewNotiDate, @NonNull ImageView viewNotiIcon,
      @NonNull TextView viewNotiText, @NonNull TextView viewNotiTitle,
      @NonNull ConstraintLayout viewNotiTop) {
    this.rootLayout = rootLayout;
    this.viewNotiDate = viewNotiDate;
    this.viewNotiIcon = viewNotiIcon;
    this.viewNotiText = viewNotiText;
    this.viewNotiTitle = viewNotiTitle;
    this.viewNotiTop = viewNotiTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in alphabetical order of the id names. Example: if both view_noti_icon and
    // view_noti_title are missing, only view_noti_icon is reported.
    missingId: {
      id = R.id.view_noti_date;
      TextView viewNotiDate = ViewBindings.findChildViewById(rootView, id);
      if (viewNotiDate == null) {
        break missingId;
      }

      id = R.id.view_noti_icon;
      ImageView viewNotiIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewNotiIcon == null) {
        break missingId;
      }

      id = R.id.view_noti_text;
      TextView viewNotiText = ViewBindings.findChildViewById(rootView, id);
      if (viewNotiText == null) {
        break missingId;
      }

      id = R.id.view_noti_title;
      TextView viewNotiTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewNotiTitle == null) {
        break missingId;
      }

      id = R.id.view_noti_top;
      // A view at this id that is not a ConstraintLayout makes the typed assignment throw
      // ClassCastException rather than taking the break path.
      ConstraintLayout viewNotiTop = ViewBindings.findChildViewById(rootView, id);
      if (viewNotiTop == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast.
      return new ViewNotificationBinding((ConstraintLayout) rootView, viewNotiDate, viewNotiIcon,
          viewNotiText, viewNotiTitle, viewNotiTop);
    }
    // Only reached through a break, so id is the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

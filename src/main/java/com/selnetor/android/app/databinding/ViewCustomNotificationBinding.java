/*
 * Binds the view_custom_notification layout, whose root is a single TextView. bind makes no id
 * lookups: it checks the view for null and uses the root itself as the one bound view.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnetor.android.app.R;

public final class ViewCustomNotificationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView viewCustomNotificationLayer;

  private ViewCustomNotificationBinding(@NonNull TextView rootView,
      @NonNull TextView viewCustomNotificationLayer) {
    this.rootView = rootView;
    this.viewCustomNotificationLayer = viewCustomNotificationLayer;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_custom_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomNotificationBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only error path, and it
    // reports the name rootView rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only bound view, so viewCustomNotificationLayer and the root field are the
    // same object. A root of another type throws ClassCastException.
    TextView viewCustomNotificationLayer = (TextView) rootView;

    return new ViewCustomNotificationBinding((TextView) rootView, viewCustomNotificationLayer);
  }
}

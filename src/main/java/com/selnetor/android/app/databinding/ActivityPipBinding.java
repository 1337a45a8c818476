/*
 * Binds the activity_pip layout, whose root is the only view it exposes. inflate loads the layout,
 * and bind wraps the root without looking up any child.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selnetor.android.app.R;

public final class ActivityPipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityPipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPipBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored without any
    // error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // main and rootView are the same object. The cast throws ClassCastException if the root is not
    // a ConstraintLayout, and no child view is required.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityPipBinding((ConstraintLayout) rootView, main);
  }
}

/*
 * Binds the dialog_spinner_general layout, whose RelativeLayout root contains a ProgressBar with
 * id progress_loading. The ProgressBar is the only child that is looked up. The root is exposed
 * twice, through getRoot and through the rootLayout field, and both hold the same object.
 * Inflation goes through bind like any other path, so a tree lacking progress_loading cannot
 * produce a binding.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class DialogSpinnerGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * Holds the same object as rootView; bind passes the one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private DialogSpinnerGeneralBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressLoading, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into layout params at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the RelativeLayout root that bind casts, and not
    // parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_spinner_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerGeneralBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // As this is the only lookup, every exception from this method names progress_loading.
      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among the
      // root's descendants. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new DialogSpinnerGeneralBinding(rootLayout, progressLoading, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

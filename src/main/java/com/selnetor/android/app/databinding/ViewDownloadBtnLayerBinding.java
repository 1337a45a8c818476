/*
 * Binds the view_download_btn_layer layout: a ConstraintLayout holding a download image and two
 * progress bars. inflate builds the tree from the layout resource and hands it to bind. bind
 * resolves the three children by id and only then calls the private constructor, so a binding
 * never has a missing view.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewDownloadBtnLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Matches the id detail_item_downlad_status as spelled; a rename has to change the layout id and
   * this field together.
   */
  @NonNull
  public final ProgressBar detailItemDownladStatus;

  @NonNull
  public final ImageView detailItemDownloadBtn;

  @NonNull
  public final ProgressBar detailItemDownloadProgress;

  private ViewDownloadBtnLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar detailItemDownladStatus, @NonNull ImageView detailItemDownloadBtn,
      @NonNull ProgressBar detailItemDownloadProgress) {
    this.rootView = rootView;
    this.detailItemDownladStatus = detailItemDownladStatus;
    this.detailItemDownloadBtn = detailItemDownloadBtn;
    this.detailItemDownloadProgress = detailItemDownloadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadBtnLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root has no layout params from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadBtnLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_download_btn_layer, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadBtnLayerBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.detail_item_downlad_status;
      // Two of the three views are ProgressBars, and each lookup is cast only to its declared
      // type. Swapping the two ProgressBar ids in the layout would still bind without error.
      ProgressBar detailItemDownladStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailItemDownladStatus == null) {
        break missingId;
      }

      id = R.id.detail_item_download_btn;
      ImageView detailItemDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailItemDownloadBtn == null) {
        break missingId;
      }

      id = R.id.detail_item_download_progress;
      ProgressBar detailItemDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailItemDownloadProgress == null) {
        break missingId;
      }

      return new ViewDownloadBtnLayerBinding((ConstraintLayout) rootView, detailItemDownladStatus,
          detailItemDownloadBtn, detailItemDownloadProgress);
    }
    // id here is whichever of the three lookups failed first, in the order status, button,
    // progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

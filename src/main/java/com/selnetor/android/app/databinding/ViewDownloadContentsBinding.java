/*
 * Binds the view_download_contents layout, whose RelativeLayout root holds a swipe-to-refresh
 * layout, a RecyclerView list and an empty-list view. The inflate overloads inflate the layout and
 * optionally attach it, then bind looks up the three children by id and fails on the first missing
 * one. getRoot returns the RelativeLayout type, matching this layout's root.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.EmptyView;

public final class ViewDownloadContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout layerSwipeRefresh;

  @NonNull
  public final RecyclerView productDownloadList;

  @NonNull
  public final EmptyView viewEmptyList;

  private ViewDownloadContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout layerSwipeRefresh, @NonNull RecyclerView productDownloadList,
      @NonNull EmptyView viewEmptyList) {
    this.rootView = rootView;
    this.layerSwipeRefresh = layerSwipeRefresh;
    this.productDownloadList = productDownloadList;
    this.viewEmptyList = viewEmptyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root view itself. The attach step, when
    // requested, is the addView call below.
    View root = inflater.inflate(R.layout.view_download_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadContentsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.layer_swipe_refresh;
      SwipeRefreshLayout layerSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layerSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.product_download_list;
      // The search recurses through descendants, so the list is found whether it sits directly
      // under the root or deeper, such as inside the swipe layout.
      RecyclerView productDownloadList = ViewBindings.findChildViewById(rootView, id);
      if (productDownloadList == null) {
        break missingId;
      }

      id = R.id.view_empty_list;
      EmptyView viewEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyList == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; bind on any other view type throws
      // ClassCastException.
      return new ViewDownloadContentsBinding((RelativeLayout) rootView, layerSwipeRefresh,
          productDownloadList, viewEmptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_product_detail_contents layout to typed fields: a RelativeLayout root with a
 * swipe-to-refresh container, a list and an included connection-failure block. inflate builds the
 * tree and hands it to bind, which checks the three required children in a fixed order and stops
 * at the first missing one. The included block is found as a plain view and then wrapped in its
 * own binding. Callers reach that block's children through viewConnectFail rather than through
 * this class.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewProductDetailContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout layerSwipeRefresh;

  @NonNull
  public final ListView productDetailList;

  /**
   * Holds a nested binding, not a view; its root is the view found under view_connect_fail.
   */
  @NonNull
  public final ViewConnectFailBinding viewConnectFail;

  private ViewProductDetailContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout layerSwipeRefresh, @NonNull ListView productDetailList,
      @NonNull ViewConnectFailBinding viewConnectFail) {
    this.rootView = rootView;
    this.layerSwipeRefresh = layerSwipeRefresh;
    this.productDetailList = productDetailList;
    this.viewConnectFail = viewConnectFail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductDetailContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductDetailContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_product_detail_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductDetailContentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layer_swipe_refresh;
      SwipeRefreshLayout layerSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layerSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.product_detail_list;
      ListView productDetailList = ViewBindings.findChildViewById(rootView, id);
      if (productDetailList == null) {
        break missingId;
      }

      id = R.id.view_connect_fail;
      // The include is fetched as a plain View and gets its type only from the nested binding
      // built next.
      View viewConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (viewConnectFail == null) {
        break missingId;
      }
      // This runs after the three null checks, so a missing refresh container or list is reported
      // before anything inside the included block is resolved. Exceptions from the nested bind are
      // not caught here and leave this method directly.
      ViewConnectFailBinding binding_viewConnectFail = ViewConnectFailBinding.bind(viewConnectFail);

      return new ViewProductDetailContentsBinding((RelativeLayout) rootView, layerSwipeRefresh,
          productDetailList, binding_viewConnectFail);
    }
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException instead of
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

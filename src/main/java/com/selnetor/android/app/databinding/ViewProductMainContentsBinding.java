/*
 * Binds the view_product_main_contents layout to typed fields for a SwipeRefreshLayout, a
 * RecyclerView and a nested connect-fail view. inflate builds the tree and forwards it to bind.
 * bind looks up each child in turn and wraps the nested one in ViewConnectFailBinding. If any
 * lookup returns null, bind stops and throws naming that id. The root must be a RelativeLayout.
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

public final class ViewProductMainContentsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SwipeRefreshLayout layerSwipeRefresh;

    @NonNull
    public final RecyclerView productList;

    /**
     * A nested binding for the included connect-fail layout, not a plain View; its children are
     * reached through this field.
     */
    @NonNull
    public final ViewConnectFailBinding viewConnectFail;

    private ViewProductMainContentsBinding(@NonNull RelativeLayout rootView,
            @NonNull SwipeRefreshLayout layerSwipeRefresh, @NonNull RecyclerView productList,
            @NonNull ViewConnectFailBinding viewConnectFail) {
        this.rootView = rootView;
        this.layerSwipeRefresh = layerSwipeRefresh;
        this.productList = productList;
        this.viewConnectFail = viewConnectFail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProductMainContentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProductMainContentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The view is added below only when
        // attachToParent is true, so a null parent with true throws.
        View root = inflater.inflate(R.layout.view_product_main_contents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProductMainContentsBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // Children are looked up in field order. id always holds the one just tried, so the
            // exception names the first missing child.
            id = R.id.layer_swipe_refresh;
            SwipeRefreshLayout layerSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (layerSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.product_list;
            RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
            if (productList == null) {
                break missingId;
            }

            id = R.id.view_connect_fail;
            View viewConnectFail = ViewBindings.findChildViewById(rootView, id);
            if (viewConnectFail == null) {
                break missingId;
            }
            // The found view is passed as the root to ViewConnectFailBinding.bind, so that class's
            // own lookups run on the included subtree.
            ViewConnectFailBinding binding_viewConnectFail = ViewConnectFailBinding.bind(viewConnectFail);

            // Reached only when all three lookups succeed. The cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ViewProductMainContentsBinding((RelativeLayout) rootView,
                    layerSwipeRefresh, productList, binding_viewConnectFail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds view_purchase_item, which has a ConstraintLayout root, to typed fields. The fields are a
 * border line, an info button, title, description and price texts, and a LinearLayout text layer.
 * inflate builds the tree and hands it to bind. bind looks up all six children in alphabetical id
 * order and constructs the binding only once every one is found; otherwise it throws with the
 * first missing id.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewPurchaseItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain View, because the lookup only needs a View; widget methods need a cast.
     */
    @NonNull
    public final View purchaseBorderLine;

    @NonNull
    public final ImageButton purchaseBtnInfo;

    @NonNull
    public final TextView purchaseItemDesc;

    @NonNull
    public final TextView purchaseItemPrice;

    @NonNull
    public final TextView purchaseItemTitle;

    @NonNull
    public final LinearLayout purchaseTextLayer;

    /**
     * Private, so instances exist only after bind has found all six children.
     */
    private ViewPurchaseItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View purchaseBorderLine, @NonNull ImageButton purchaseBtnInfo,
            @NonNull TextView purchaseItemDesc, @NonNull TextView purchaseItemPrice,
            @NonNull TextView purchaseItemTitle, @NonNull LinearLayout purchaseTextLayer) {
        this.rootView = rootView;
        this.purchaseBorderLine = purchaseBorderLine;
        this.purchaseBtnInfo = purchaseBtnInfo;
        this.purchaseItemDesc = purchaseItemDesc;
        this.purchaseItemPrice = purchaseItemPrice;
        this.purchaseItemTitle = purchaseItemTitle;
        this.purchaseTextLayer = purchaseTextLayer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_purchase_item, parent, false);
        // parent must be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPurchaseItemBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // Each step sets id before searching, so the throw below reports exactly the lookup
            // that returned null.
            id = R.id.purchase_border_line;
            View purchaseBorderLine = ViewBindings.findChildViewById(rootView, id);
            if (purchaseBorderLine == null) {
                break missingId;
            }

            id = R.id.purchase_btn_info;
            ImageButton purchaseBtnInfo = ViewBindings.findChildViewById(rootView, id);
            if (purchaseBtnInfo == null) {
                break missingId;
            }

            id = R.id.purchase_item_desc;
            TextView purchaseItemDesc = ViewBindings.findChildViewById(rootView, id);
            if (purchaseItemDesc == null) {
                break missingId;
            }

            id = R.id.purchase_item_price;
            TextView purchaseItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (purchaseItemPrice == null) {
                break missingId;
            }

            id = R.id.purchase_item_title;
            TextView purchaseItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (purchaseItemTitle == null) {
                break missingId;
            }

            id = R.id.purchase_text_layer;
            // findChildViewById searches the views beneath rootView, not rootView itself, so this
            // layer must be a descendant of the root.
            LinearLayout purchaseTextLayer = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTextLayer == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ViewPurchaseItemBinding((ConstraintLayout) rootView, purchaseBorderLine,
                    purchaseBtnInfo, purchaseItemDesc, purchaseItemPrice, purchaseItemTitle,
                    purchaseTextLayer);
        }
        // Example: if purchase_item_price is absent, the lookups for the border line, info button
        // and description succeed. id is left as R.id.purchase_item_price, and the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

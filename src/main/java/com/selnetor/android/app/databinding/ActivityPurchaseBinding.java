/*
 * Binds the activity_purchase layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up five required descendants by id, wraps the indicatorLayer
 * view in a ViewIndicatorBinding, and stores them with the root in an instance whose fields never
 * change. If any view is missing, binding stops with a NullPointerException naming the first id
 * not found, so a caller gets either every reference or no binding at all.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ActivityPurchaseBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * This is not the raw view found under R.id.indicatorLayer but the binding that
     * ViewIndicatorBinding.bind builds from it.
     */
    public final ViewIndicatorBinding viewIndicatorBinding;
    /**
     * These fields hold, in order, the views with ids purchase_btn_close, purchase_empty,
     * purchase_list_view and purchase_webview; purchase_webview is bound as a LinearLayout.
     */
    public final ImageButton imageButton;
    public final TextView textView;
    public final RecyclerView recyclerView;
    public final LinearLayout linearLayout;

    private ActivityPurchaseBinding(ConstraintLayout rootView2, ViewIndicatorBinding viewIndicatorBinding, ImageButton imageButton, TextView textView,
                                    RecyclerView recyclerView, LinearLayout linearLayout) {
        this.rootView = rootView2;
        this.viewIndicatorBinding = viewIndicatorBinding;
        this.imageButton = imageButton;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attach set to false still lets a non-null parent supply layout params;
        // the view is added to it below only when asked. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPurchaseBinding bind(View rootView2) {
        // id is set to each id just before it is looked up, so when a lookup returns null, every
        // enclosing if falls through to the throw with that id. For example, if purchase_empty is
        // absent, id was last set to R.id.purchase_empty and the message names it.
        int id = R.id.indicatorLayer;
        View findChildViewById = ViewBindings.findChildViewById(rootView2, R.id.indicatorLayer);
        if (findChildViewById != null) {
            ViewIndicatorBinding bind = ViewIndicatorBinding.bind(findChildViewById);
            id = R.id.purchase_btn_close;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.purchase_btn_close);
            if (imageButton != null) {
                id = R.id.purchase_empty;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, R.id.purchase_empty);
                if (textView != null) {
                    id = R.id.purchase_list_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.purchase_list_view);
                    if (recyclerView != null) {
                        id = R.id.purchase_webview;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.purchase_webview);
                        if (linearLayout != null) {
                            // The cast requires the root to be a ConstraintLayout; any other root
                            // type throws ClassCastException, and only after all five lookups
                            // succeed.
                            return new ActivityPurchaseBinding((ConstraintLayout) rootView2, bind, imageButton, textView, recyclerView, linearLayout);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // reads as a resource name rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

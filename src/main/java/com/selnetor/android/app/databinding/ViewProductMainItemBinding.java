/*
 * Binds the view_product_main_item layout, which has a ConstraintLayout root, to typed fields for
 * a background image, title and subtitle texts, an overlay button and a thumb layer. bind looks up
 * four children by id and reuses the root itself as the thumb layer. A missing child throws before
 * any instance exists. inflate creates the tree and passes it through bind.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewProductMainItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView productMainBg;

    @NonNull
    public final TextView productMainSubTitle;

    /**
     * This is the same object as rootView: bind assigns the root here instead of searching for a
     * child.
     */
    @NonNull
    public final ConstraintLayout productMainThumbLayer;

    @NonNull
    public final Button productMainThumbOverlay;

    @NonNull
    public final TextView productMainTitle;

    private ViewProductMainItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView productMainBg, @NonNull TextView productMainSubTitle,
            @NonNull ConstraintLayout productMainThumbLayer,
            @NonNull Button productMainThumbOverlay, @NonNull TextView productMainTitle) {
        this.rootView = rootView;
        this.productMainBg = productMainBg;
        this.productMainSubTitle = productMainSubTitle;
        this.productMainThumbLayer = productMainThumbLayer;
        this.productMainThumbOverlay = productMainThumbOverlay;
        this.productMainTitle = productMainTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProductMainItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProductMainItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent even when not attaching. attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_product_main_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProductMainItemBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.product_main_bg;
            ImageView productMainBg = ViewBindings.findChildViewById(rootView, id);
            if (productMainBg == null) {
                break missingId;
            }

            id = R.id.product_main_sub_title;
            TextView productMainSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (productMainSubTitle == null) {
                break missingId;
            }

            // There is no lookup and no null check here, because the thumb layer is the root cast
            // to ConstraintLayout. This step never breaks out, and id still holds the subtitle's
            // id at this point.
            ConstraintLayout productMainThumbLayer = (ConstraintLayout) rootView;

            // The order matters only for the error message: if both the overlay and the title were
            // missing, id would name the overlay, since it is checked first.
            id = R.id.product_main_thumb_overlay;
            Button productMainThumbOverlay = ViewBindings.findChildViewById(rootView, id);
            if (productMainThumbOverlay == null) {
                break missingId;
            }

            id = R.id.product_main_title;
            TextView productMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (productMainTitle == null) {
                break missingId;
            }

            // The root cast is the same one used for the thumb layer above, so a root that is not
            // a ConstraintLayout throws before this line is reached.
            return new ViewProductMainItemBinding((ConstraintLayout) rootView, productMainBg,
                    productMainSubTitle, productMainThumbLayer, productMainThumbOverlay,
                    productMainTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. If the id is
        // not a known resource, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

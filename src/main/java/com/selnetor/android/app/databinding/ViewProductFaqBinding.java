/*
 * Binds the view_product_faq layout to a typed field for its one required child, so callers don't
 * look it up themselves. Callers get an instance in one of two ways: inflate builds the layout and
 * passes it to bind, or bind is called on a view tree that already exists. bind finds the
 * LinearLayout child and casts the root to RelativeLayout. If the child is absent, bind throws an
 * exception naming its id.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewProductFaqBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout viewProductFaqContent;

    private ViewProductFaqBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout viewProductFaqContent) {
        this.rootView = rootView;
        this.viewProductFaqContent = viewProductFaqContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProductFaqBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is returned detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProductFaqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root without adding it. When attachToParent is true, parent must be non-null, or the
        // addView call below throws.
        View root = inflater.inflate(R.layout.view_product_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProductFaqBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.view_product_faq_content;
            LinearLayout viewProductFaqContent = ViewBindings.findChildViewById(rootView, id);
            if (viewProductFaqContent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even though
            // the child was found.
            return new ViewProductFaqBinding((RelativeLayout) rootView, viewProductFaqContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

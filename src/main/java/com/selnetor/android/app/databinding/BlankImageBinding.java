/*
 * Binds the blank_image layout, exposing its ConstraintLayout root and one required ImageView
 * found by blank_img. inflate builds the views and passes the root to bind.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class BlankImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;

    private BlankImageBinding(ConstraintLayout rootView2, ImageView imageView) {
        this.rootView = rootView2;
        this.imageView = imageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static BlankImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlankImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // With attach set to false, a non-null parent supplies layout params; the view is added to
        // it only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.blank_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlankImageBinding bind(View rootView2) {
        // If blank_img is absent, bind throws a NullPointerException naming that id before the
        // root is cast. A wrong root type therefore shows up only when the image is present.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.blank_img);
        if (imageView != null) {
            return new BlankImageBinding((ConstraintLayout) rootView2, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.blank_img)));
    }
}

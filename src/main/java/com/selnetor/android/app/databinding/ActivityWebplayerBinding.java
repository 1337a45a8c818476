/*
 * Binds the activity_webplayer layout. It exposes the ConstraintLayout root and one required
 * ImageButton found by webplayer_btn_close. inflate creates the views and passes the root to bind,
 * which either returns a complete binding or throws.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ActivityWebplayerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageButton imageButton;

    private ActivityWebplayerBinding(ConstraintLayout rootView2, ImageButton imageButton) {
        this.rootView = rootView2;
        this.imageButton = imageButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebplayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebplayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // With attach set to false, a non-null parent supplies layout params; the view is attached
        // only through the addView below. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_webplayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebplayerBinding bind(View rootView2) {
        // With only one lookup there is no id variable; the throw names webplayer_btn_close
        // directly.
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.webplayer_btn_close);
        if (imageButton != null) {
            // The root is cast only after the button is found, so a missing button reports a
            // NullPointerException even when the root is not a ConstraintLayout.
            return new ActivityWebplayerBinding((ConstraintLayout) rootView2, imageButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.webplayer_btn_close)));
    }
}

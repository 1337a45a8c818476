/*
 * Binds the activity_scheme layout. Its binding exposes only the LinearLayout root and no child
 * views, so bind does no lookups and only checks and casts the root.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.selnetor.android.app.R;

public final class ActivitySchemeBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ActivitySchemeBinding(LinearLayout rootView2) {
        this.rootView = rootView2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySchemeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySchemeBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // With attach set to false, a non-null parent still supplies layout params. addView
        // attaches the view only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_scheme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySchemeBinding bind(View rootView2) {
        // A null view throws NullPointerException with the message rootView. A non-null view that
        // is not a LinearLayout throws ClassCastException instead.
        if (rootView2 != null) {
            return new ActivitySchemeBinding((LinearLayout) rootView2);
        }
        throw new NullPointerException("rootView");
    }
}

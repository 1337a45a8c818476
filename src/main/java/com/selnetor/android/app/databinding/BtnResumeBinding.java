/*
 * Binds the btn_resume layout, exposing its LinearLayout root and one required TextView found by
 * btn_resume_text. inflate builds the views and passes the root to bind, which throws if that view
 * is missing.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class BtnResumeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView;

    private BtnResumeBinding(LinearLayout rootView2, TextView textView) {
        this.rootView = rootView2;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BtnResumeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BtnResumeBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params. addView
        // attaches the view only on request, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.btn_resume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BtnResumeBinding bind(View rootView2) {
        // With only one lookup, the throw names btn_resume_text directly. The cast to LinearLayout
        // runs only after the text view is found.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, R.id.btn_resume_text);
        if (textView != null) {
            return new BtnResumeBinding((LinearLayout) rootView2, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.btn_resume_text)));
    }
}

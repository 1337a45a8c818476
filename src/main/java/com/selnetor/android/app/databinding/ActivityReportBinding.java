/*
 * Binds the activity_report layout. inflate builds the views, and bind looks up five required
 * descendants in a fixed order: two Buttons, two TextViews and a LinearLayout. It throws a
 * NullPointerException naming the first one missing. One of them is found by the platform's
 * android.R.id.title rather than an app id, so the layout must use that platform id for the view
 * to be found.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ActivityReportBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * button and button2 are the views with ids btnClose and btnReport.
     */
    public final Button button;
    public final Button button2;
    /**
     * textView comes from the app's R.id.text, textView2 from the platform's android.R.id.title,
     * and linearLayout from title_container.
     */
    public final TextView textView;
    public final TextView textView2;
    public final LinearLayout linearLayout;

    private ActivityReportBinding(ConstraintLayout rootView2, Button button, Button button2,
                                  TextView textView, TextView textView2, LinearLayout linearLayout) {
        this.rootView = rootView2;
        this.button = button;
        this.button2 = button2;
        this.textView = textView;
        this.textView2 = textView2;
        this.linearLayout = linearLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params, and
        // attaching happens only through the addView below. If attachToParent is true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityReportBinding bind(View rootView2) {
        // id is set to each id just before it is looked up, so the throw names the first view that
        // was not found. For example, if btnReport is absent, id holds R.id.btnReport when the
        // chain falls through.
        int id = R.id.btnClose;
        Button button = (Button) ViewBindings.findChildViewById(rootView2, R.id.btnClose);
        if (button != null) {
            id = R.id.btnReport;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView2, R.id.btnReport);
            if (button2 != null) {
                id = R.id.text;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, R.id.text);
                if (textView != null) {
                    // This is a platform id, so if this view is missing, getResourceName resolves
                    // it in the android package and the message names android:id/title.
                    id = android.R.id.title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView2, android.R.id.title);
                    if (textView2 != null) {
                        id = R.id.title_container;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.title_container);
                        if (linearLayout != null) {
                            // The root must be a ConstraintLayout; this cast throws
                            // ClassCastException only after all five lookups have succeeded.
                            return new ActivityReportBinding((ConstraintLayout) rootView2, button, button2, textView,
                                    textView2, linearLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

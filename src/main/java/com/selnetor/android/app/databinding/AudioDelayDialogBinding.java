/*
 * Binds the audio_delay_dialog layout, whose root is a LinearLayout. bind looks up two TextViews
 * and three Buttons in a fixed order. Each lookup runs only if the previous view was found, and
 * the first missing id is reported through a NullPointerException. inflate builds the views and
 * hands the root to bind, so every route to an instance passes through those checks.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class AudioDelayDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * textView is the view with id audio_current_delay, and textView2 is audio_delay.
     */
    public final TextView textView;
    public final TextView textView2;
    /**
     * button, button2 and button3 are the views with ids audio_minus, audio_mplus and dlg_close,
     * in that order.
     */
    public final Button button;
    public final Button button2;
    public final Button button3;

    private AudioDelayDialogBinding(LinearLayout rootView2, TextView textView, TextView textView2,
                                    Button button, Button button2, Button button3) {
        this.rootView = rootView2;
        this.textView = textView;
        this.textView2 = textView2;
        this.button = button;
        this.button2 = button2;
        this.button3 = button3;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AudioDelayDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AudioDelayDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params, while
        // attaching is done explicitly. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.audio_delay_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AudioDelayDialogBinding bind(View rootView2) {
        // id is set to each id just before it is looked up, so the message names the first view
        // not found. For example, if audio_mplus is absent, the three earlier lookups succeed, id
        // is set to audio_mplus, and the chain falls through.
        int id = R.id.audio_current_delay;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, R.id.audio_current_delay);
        if (textView != null) {
            id = R.id.audio_delay;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.audio_delay);
            if (textView2 != null) {
                id = R.id.audio_minus;
                Button button = (Button) ViewBindings.findChildViewById(rootView2, R.id.audio_minus);
                if (button != null) {
                    id = R.id.audio_mplus;
                    Button button2 = (Button) ViewBindings.findChildViewById(rootView2, R.id.audio_mplus);
                    if (button2 != null) {
                        id = R.id.dlg_close;
                        Button button3 = (Button) ViewBindings.findChildViewById(rootView2, R.id.dlg_close);
                        if (button3 != null) {
                            // The root must be a LinearLayout; any other type throws
                            // ClassCastException, but only after all five views are found.
                            return new AudioDelayDialogBinding((LinearLayout) rootView2, textView, textView2, button, button2,
                                    button3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

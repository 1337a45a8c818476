/*
 * Binds view_radio_resume_btn, which has a LinearLayout root, to a typed field for its one text
 * child. inflate builds the tree, and bind either finds that child or throws naming its id.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewRadioResumeBtnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnResumeText;

    /**
     * Only bind calls this constructor, after the child lookup has succeeded.
     */
    private ViewRadioResumeBtnBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnResumeText) {
        this.rootView = rootView;
        this.btnResumeText = btnResumeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRadioResumeBtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRadioResumeBtnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params, and attaching is left to the explicit addView.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_radio_resume_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRadioResumeBtnBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // With only one child, this is the only value id can hold when the throw below runs.
            id = R.id.btn_resume_text;
            TextView btnResumeText = ViewBindings.findChildViewById(rootView, id);
            if (btnResumeText == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ViewRadioResumeBtnBinding((LinearLayout) rootView, btnResumeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds view_selectbox, which has a ConstraintLayout root, to a typed Button field. inflate builds
 * the tree, and bind either finds the button or throws naming its id.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewSelectboxBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Uses the same id as the selectboxBtn field in ViewSelectboxBakBinding, but here the view
     * must be a Button, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button selectboxBtn;

    private ViewSelectboxBinding(@NonNull ConstraintLayout rootView, @NonNull Button selectboxBtn) {
        this.rootView = rootView;
        this.selectboxBtn = selectboxBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSelectboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.view_selectbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSelectboxBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // There is only one lookup, so a thrown message always names selectbox_btn.
            id = R.id.selectbox_btn;
            Button selectboxBtn = ViewBindings.findChildViewById(rootView, id);
            if (selectboxBtn == null) {
                break missingId;
            }

            // The lookup searches beneath rootView, not rootView itself, so the button must be a
            // descendant of the root.
            return new ViewSelectboxBinding((ConstraintLayout) rootView, selectboxBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

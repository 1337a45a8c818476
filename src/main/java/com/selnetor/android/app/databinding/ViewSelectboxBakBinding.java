/*
 * Binds view_selectbox_bak, which has a ConstraintLayout root, to typed fields for a LinearLayout
 * button, its image, a highlight view and a title. bind finds the four children in order and
 * builds the binding only if none is null; otherwise it throws with the first missing id. inflate
 * inflates the layout and delegates to bind. Unlike ViewSelectboxBinding, its selectbox_btn field
 * is a LinearLayout rather than a Button.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewSelectboxBakBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * If the child with this id is not a LinearLayout, the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout selectboxBtn;

    @NonNull
    public final ImageView selectboxBtnImg;

    @NonNull
    public final View selectboxHighlight;

    @NonNull
    public final TextView selectboxTitle;

    private ViewSelectboxBakBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout selectboxBtn, @NonNull ImageView selectboxBtnImg,
            @NonNull View selectboxHighlight, @NonNull TextView selectboxTitle) {
        this.rootView = rootView;
        this.selectboxBtn = selectboxBtn;
        this.selectboxBtnImg = selectboxBtnImg;
        this.selectboxHighlight = selectboxHighlight;
        this.selectboxTitle = selectboxTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectboxBakBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is returned detached and without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSelectboxBakBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here. Attaching is done below only when requested, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.view_selectbox_bak, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSelectboxBakBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // Lookups run in field order, and id is overwritten before each one, so the throw
            // below always names the step that failed.
            id = R.id.selectbox_btn;
            LinearLayout selectboxBtn = ViewBindings.findChildViewById(rootView, id);
            if (selectboxBtn == null) {
                break missingId;
            }

            id = R.id.selectbox_btn_img;
            ImageView selectboxBtnImg = ViewBindings.findChildViewById(rootView, id);
            if (selectboxBtnImg == null) {
                break missingId;
            }

            id = R.id.selectbox_highlight;
            View selectboxHighlight = ViewBindings.findChildViewById(rootView, id);
            if (selectboxHighlight == null) {
                break missingId;
            }

            id = R.id.selectbox_title;
            TextView selectboxTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectboxTitle == null) {
                break missingId;
            }

            // Reached only when all four children exist; the root cast can still throw.
            return new ViewSelectboxBakBinding((ConstraintLayout) rootView, selectboxBtn,
                    selectboxBtnImg, selectboxHighlight, selectboxTitle);
        }
        // Converts the numeric id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

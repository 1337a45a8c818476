/*
 * Binds view_selectbox_menu, which has a ConstraintLayout root, to typed fields for a highlight
 * view, a separator view and a title. inflate inflates the tree, optionally attaches it, and then
 * calls bind. bind looks up the three children in order and returns the binding only if all exist.
 * The first null lookup ends the block, and the method throws with that id's resource name.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewSelectboxMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View selectboxMenuHighlight;

    /**
     * Typed as a plain View; bind assigns whatever view has the id selectbox_menu_seperator.
     */
    @NonNull
    public final View selectboxMenuSeperator;

    @NonNull
    public final TextView selectboxMenuTitle;

    private ViewSelectboxMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull View selectboxMenuHighlight, @NonNull View selectboxMenuSeperator,
            @NonNull TextView selectboxMenuTitle) {
        this.rootView = rootView;
        this.selectboxMenuHighlight = selectboxMenuHighlight;
        this.selectboxMenuSeperator = selectboxMenuSeperator;
        this.selectboxMenuTitle = selectboxMenuTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectboxMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSelectboxMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.view_selectbox_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSelectboxMenuBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // The two View-typed lookups accept any view class, so only absence can fail them. The
            // title step can also fail if its view is not a TextView.
            id = R.id.selectbox_menu_highlight;
            View selectboxMenuHighlight = ViewBindings.findChildViewById(rootView, id);
            if (selectboxMenuHighlight == null) {
                break missingId;
            }

            id = R.id.selectbox_menu_seperator;
            View selectboxMenuSeperator = ViewBindings.findChildViewById(rootView, id);
            if (selectboxMenuSeperator == null) {
                break missingId;
            }

            id = R.id.selectbox_menu_title;
            TextView selectboxMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectboxMenuTitle == null) {
                break missingId;
            }

            // The root is cast only after the three checks.
            return new ViewSelectboxMenuBinding((ConstraintLayout) rootView, selectboxMenuHighlight,
                    selectboxMenuSeperator, selectboxMenuTitle);
        }
        // Example: if only the title is missing, both earlier lookups succeed, id ends as
        // R.id.selectbox_menu_title, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

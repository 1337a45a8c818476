/*
 * Binds view_radio_play_item, which has a ConstraintLayout root, to typed fields. The fields are
 * badge, description and title texts, a highlight view, and icon and indicator images. bind runs
 * six id lookups in sequence and constructs the binding only when all are non-null; otherwise it
 * throws with the resource name of the failing id. inflate creates the tree, optionally attaches
 * it, and then always goes through bind, so both entry points share the same checks.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewRadioPlayItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView radioPlayItemBadge;

    @NonNull
    public final TextView radioPlayItemDesc;

    /**
     * Typed as a plain View; bind never narrows it.
     */
    @NonNull
    public final View radioPlayItemHighlight;

    @NonNull
    public final ImageView radioPlayItemIcon;

    @NonNull
    public final ImageView radioPlayItemIndicator;

    @NonNull
    public final TextView radioPlayItemTitle;

    private ViewRadioPlayItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView radioPlayItemBadge, @NonNull TextView radioPlayItemDesc,
            @NonNull View radioPlayItemHighlight, @NonNull ImageView radioPlayItemIcon,
            @NonNull ImageView radioPlayItemIndicator, @NonNull TextView radioPlayItemTitle) {
        this.rootView = rootView;
        this.radioPlayItemBadge = radioPlayItemBadge;
        this.radioPlayItemDesc = radioPlayItemDesc;
        this.radioPlayItemHighlight = radioPlayItemHighlight;
        this.radioPlayItemIcon = radioPlayItemIcon;
        this.radioPlayItemIndicator = radioPlayItemIndicator;
        this.radioPlayItemTitle = radioPlayItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRadioPlayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned detached; with no parent, its layout_* attributes have no container
        // to produce params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRadioPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. The manual addView below is what attaches it,
        // so the view is never attached twice.
        View root = inflater.inflate(R.layout.view_radio_play_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRadioPlayItemBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // Example: for a layout lacking radio_play_item_icon, the badge, description and
            // highlight lookups pass. The icon step then breaks out, and the message names
            // radio_play_item_icon.
            id = R.id.radio_play_item_badge;
            TextView radioPlayItemBadge = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemBadge == null) {
                break missingId;
            }

            id = R.id.radio_play_item_desc;
            TextView radioPlayItemDesc = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemDesc == null) {
                break missingId;
            }

            id = R.id.radio_play_item_highlight;
            View radioPlayItemHighlight = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemHighlight == null) {
                break missingId;
            }

            id = R.id.radio_play_item_icon;
            ImageView radioPlayItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemIcon == null) {
                break missingId;
            }

            id = R.id.radio_play_item_indicator;
            ImageView radioPlayItemIndicator = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemIndicator == null) {
                break missingId;
            }

            id = R.id.radio_play_item_title;
            TextView radioPlayItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayItemTitle == null) {
                break missingId;
            }

            // The cast of rootView comes last, so a wrong root type shows up as ClassCastException
            // only after the child checks pass.
            return new ViewRadioPlayItemBinding((ConstraintLayout) rootView, radioPlayItemBadge,
                    radioPlayItemDesc, radioPlayItemHighlight, radioPlayItemIcon,
                    radioPlayItemIndicator, radioPlayItemTitle);
        }
        // Resources.getResourceName throws NotFoundException if the id is not known to those
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

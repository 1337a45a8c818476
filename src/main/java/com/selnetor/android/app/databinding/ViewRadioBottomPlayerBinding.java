/*
 * Binds view_radio_bottom_player to typed fields for forward and play buttons, a highlight view, a
 * thumbnail with its shadow and container, and a title. An instance comes either from inflate,
 * which builds the tree, or straight from bind on an existing tree. bind checks seven children one
 * by one. It either returns a complete binding or throws naming the first id it could not find.
 * Every field is final and set once in the private constructor.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewRadioBottomPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton radioPlayerBtnForward;

    @NonNull
    public final ImageButton radioPlayerBtnPlay;

    @NonNull
    public final View radioPlayerHighlight;

    @NonNull
    public final ImageView radioPlayerThumb;

    /**
     * Unlike the thumb layer in the product item binding, this one is a separate child found by
     * id, not the root.
     */
    @NonNull
    public final ConstraintLayout radioPlayerThumbLayer;

    @NonNull
    public final ImageView radioPlayerThumbShadow;

    @NonNull
    public final TextView radioPlayerTitle;

    private ViewRadioBottomPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton radioPlayerBtnForward, @NonNull ImageButton radioPlayerBtnPlay,
            @NonNull View radioPlayerHighlight, @NonNull ImageView radioPlayerThumb,
            @NonNull ConstraintLayout radioPlayerThumbLayer,
            @NonNull ImageView radioPlayerThumbShadow, @NonNull TextView radioPlayerTitle) {
        this.rootView = rootView;
        this.radioPlayerBtnForward = radioPlayerBtnForward;
        this.radioPlayerBtnPlay = radioPlayerBtnPlay;
        this.radioPlayerHighlight = radioPlayerHighlight;
        this.radioPlayerThumb = radioPlayerThumb;
        this.radioPlayerThumbLayer = radioPlayerThumbLayer;
        this.radioPlayerThumbShadow = radioPlayerThumbShadow;
        this.radioPlayerTitle = radioPlayerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRadioBottomPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRadioBottomPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if any, only shapes layout params; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.view_radio_bottom_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRadioBottomPlayerBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the exception below.
        int id;
        missingId: {
            // The sequence below sets the order in which a missing child is reported. Reordering
            // the steps changes which id the error names when several children are missing.
            id = R.id.radio_player_btn_forward;
            ImageButton radioPlayerBtnForward = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerBtnForward == null) {
                break missingId;
            }

            id = R.id.radio_player_btn_play;
            ImageButton radioPlayerBtnPlay = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerBtnPlay == null) {
                break missingId;
            }

            id = R.id.radio_player_highlight;
            View radioPlayerHighlight = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerHighlight == null) {
                break missingId;
            }

            id = R.id.radio_player_thumb;
            ImageView radioPlayerThumb = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerThumb == null) {
                break missingId;
            }

            id = R.id.radio_player_thumb_layer;
            // The generic lookup takes its type from the variable. A child with this id but a
            // different class therefore fails with ClassCastException, not the missing-view error.
            ConstraintLayout radioPlayerThumbLayer = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerThumbLayer == null) {
                break missingId;
            }

            id = R.id.radio_player_thumb_shadow;
            ImageView radioPlayerThumbShadow = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerThumbShadow == null) {
                break missingId;
            }

            id = R.id.radio_player_title;
            TextView radioPlayerTitle = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerTitle == null) {
                break missingId;
            }

            // Returned only when all seven lookups succeed; the root cast can still throw.
            return new ViewRadioBottomPlayerBinding((ConstraintLayout) rootView,
                    radioPlayerBtnForward, radioPlayerBtnPlay, radioPlayerHighlight,
                    radioPlayerThumb, radioPlayerThumbLayer, radioPlayerThumbShadow,
                    radioPlayerTitle);
        }
        // Reached only through a break, so the last assigned id identifies the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

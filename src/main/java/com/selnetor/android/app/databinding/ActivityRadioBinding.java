/*
 * Binds the activity_radio layout, the largest binding here, to typed references for twenty-four
 * required descendants plus the root. inflate builds the tree from the layout and passes its root
 * to bind. bind looks up each descendant in a fixed order; each lookup is nested inside the
 * success of the one before. The first id that is not found is reported through a
 * NullPointerException, and no binding is created. On success the private constructor receives
 * every reference, none of them null. The fields are final and public, so callers read the views
 * directly; the root is exposed both through getRoot and as constraintLayout3.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.framework.views.IndicatorView;

public final class ActivityRadioBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * This view comes from R.id.indicatorLayer and is cast straight to IndicatorView, with no
     * nested binding around it.
     */
    public final IndicatorView indicatorView;
    /**
     * imageView, imageButton, linearLayout and linearLayout2 are bound from radio_bg,
     * radio_btn_backward, radio_btn_backward_layer and radio_btn_backward_temp, in that order.
     */
    public final ImageView imageView;
    public final ImageButton imageButton;
    public final LinearLayout linearLayout;
    public final LinearLayout linearLayout2;
    /**
     * These three ImageButtons come from radio_btn_close, radio_btn_comment and radio_btn_forward,
     * respectively.
     */
    public final ImageButton imageButton2;
    public final ImageButton imageButton3;
    public final ImageButton imageButton4;
    /**
     * Bound from radio_btn_forward_layer and radio_btn_forward_temp; both must be LinearLayouts,
     * or the cast in bind throws ClassCastException.
     */
    public final LinearLayout linearLayout3;
    public final LinearLayout linearLayout4;
    /**
     * Bound from radio_btn_play, with linearLayout5 from radio_btn_play_layer.
     */
    public final ImageButton imageButton5;
    public final LinearLayout linearLayout5;
    /**
     * textView, constraintLayout, textView2 and constraintLayout2 come from radio_comment_count,
     * radio_controll_layer, radio_curr_time and radio_info_layer. The number at the end of a field
     * name follows the order in which views of that type are looked up, not which view it is.
     */
    public final TextView textView;
    public final ConstraintLayout constraintLayout;
    public final TextView textView2;
    public final ConstraintLayout constraintLayout2;
    /**
     * imageView2 is radio_left_gradient, button is radio_playback_rate as a plain Button, seekBar
     * is radio_progressbar, and imageView3 is radio_right_gradient.
     */
    public final ImageView imageView2;
    public final Button button;
    public final SeekBar seekBar;
    public final ImageView imageView3;
    /**
     * This is the root itself, not a looked-up child, so it refers to the same object as rootView
     * and getRoot().
     */
    public final ConstraintLayout constraintLayout3;
    /**
     * textView3, linearLayout6, textView4 and textView5 come from radio_sub_title,
     * radio_text_layer, radio_title and radio_total_time, the last four lookups in bind.
     */
    public final TextView textView3;
    public final LinearLayout linearLayout6;
    public final TextView textView4;
    public final TextView textView5;

    /**
     * Only bind calls this private constructor, and bind passes only references it has already
     * checked as non-null, so no field of a built instance is null.
     */
    private ActivityRadioBinding(ConstraintLayout rootView2, IndicatorView indicatorView,
                                 ImageView imageView, ImageButton imageButton, LinearLayout linearLayout, LinearLayout linearLayout2,
                                 ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, LinearLayout linearLayout3,
                                 LinearLayout linearLayout4, ImageButton imageButton5, LinearLayout linearLayout5,
                                 TextView textView, ConstraintLayout constraintLayout, TextView textView2,
                                 ConstraintLayout constraintLayout2, ImageView imageView2, Button button, SeekBar seekBar,
                                 ImageView imageView3, ConstraintLayout constraintLayout3, TextView textView3, LinearLayout linearLayout6,
                                 TextView textView4, TextView textView5) {
        this.rootView = rootView2;
        this.indicatorView = indicatorView;
        this.imageView = imageView;
        this.imageButton = imageButton;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.imageButton2 = imageButton2;
        this.imageButton3 = imageButton3;
        this.imageButton4 = imageButton4;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.imageButton5 = imageButton5;
        this.linearLayout5 = linearLayout5;
        this.textView = textView;
        this.constraintLayout = constraintLayout;
        this.textView2 = textView2;
        this.constraintLayout2 = constraintLayout2;
        this.imageView2 = imageView2;
        this.button = button;
        this.seekBar = seekBar;
        this.imageView3 = imageView3;
        this.constraintLayout3 = constraintLayout3;
        this.textView3 = textView3;
        this.linearLayout6 = linearLayout6;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The return type is narrowed to ConstraintLayout, so callers can use layout-specific
        // methods without casting.
        return this.rootView;
    }

    public static ActivityRadioBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    public static ActivityRadioBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params, while
        // attaching is left to the explicit addView. If attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRadioBinding bind(View rootView2) {
        // id always holds the id about to be looked up. For example, if radio_curr_time is absent,
        // id has just moved from radio_controll_layer to radio_curr_time, the lookup returns null,
        // every enclosing if falls through, and the message names radio_curr_time.
        int id = R.id.indicatorLayer;
        // Because each lookup is nested under the success of the one before, ids after the first
        // missing one are never searched. Only one missing view is reported per attempt, even if
        // several are absent.
        IndicatorView indicatorView = (IndicatorView) ViewBindings.findChildViewById(rootView2, R.id.indicatorLayer);
        if (indicatorView != null) {
            id = R.id.radio_bg;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.radio_bg);
            if (imageView != null) {
                id = R.id.radio_btn_backward;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_backward);
                if (imageButton != null) {
                    id = R.id.radio_btn_backward_layer;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_backward_layer);
                    if (linearLayout != null) {
                        id = R.id.radio_btn_backward_temp;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_backward_temp);
                        if (linearLayout2 != null) {
                            id = R.id.radio_btn_close;
                            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_close);
                            if (imageButton2 != null) {
                                id = R.id.radio_btn_comment;
                                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_comment);
                                if (imageButton3 != null) {
                                    id = R.id.radio_btn_forward;
                                    ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_forward);
                                    if (imageButton4 != null) {
                                        id = R.id.radio_btn_forward_layer;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_forward_layer);
                                        if (linearLayout3 != null) {
                                            id = R.id.radio_btn_forward_temp;
                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_forward_temp);
                                            if (linearLayout4 != null) {
                                                id = R.id.radio_btn_play;
                                                ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_play);
                                                if (imageButton5 != null) {
                                                    id = R.id.radio_btn_play_layer;
                                                    LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_btn_play_layer);
                                                    if (linearLayout5 != null) {
                                                        id = R.id.radio_comment_count;
                                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, R.id.radio_comment_count);
                                                        if (textView != null) {
                                                            id = R.id.radio_controll_layer;
                                                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_controll_layer);
                                                            if (constraintLayout != null) {
                                                                id = R.id.radio_curr_time;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.radio_curr_time);
                                                                if (textView2 != null) {
                                                                    id = R.id.radio_info_layer;
                                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_info_layer);
                                                                    if (constraintLayout2 != null) {
                                                                        id = R.id.radio_left_gradient;
                                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.radio_left_gradient);
                                                                        if (imageView2 != null) {
                                                                            id = R.id.radio_playback_rate;
                                                                            Button button = (Button) ViewBindings.findChildViewById(rootView2, R.id.radio_playback_rate);
                                                                            if (button != null) {
                                                                                id = R.id.radio_progressbar;
                                                                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView2, R.id.radio_progressbar);
                                                                                if (seekBar != null) {
                                                                                    id = R.id.radio_right_gradient;
                                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.radio_right_gradient);
                                                                                    if (imageView3 != null) {
                                                                                        // The root is cast here, after twenty lookups and
                                                                                        // before the last four. If the root is not a
                                                                                        // ConstraintLayout, the ClassCastException appears
                                                                                        // only when those twenty views exist; a missing
                                                                                        // earlier view still produces the
                                                                                        // NullPointerException.
                                                                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView2;
                                                                                        id = R.id.radio_sub_title;
                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.radio_sub_title);
                                                                                        if (textView3 != null) {
                                                                                            id = R.id.radio_text_layer;
                                                                                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.radio_text_layer);
                                                                                            if (linearLayout6 != null) {
                                                                                                id = R.id.radio_title;
                                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.radio_title);
                                                                                                if (textView4 != null) {
                                                                                                    id = R.id.radio_total_time;
                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.radio_total_time);
                                                                                                    if (textView5 != null) {
                                                                                                        // The root is passed twice, once for rootView and
                                                                                                        // once for the constraintLayout3 field. The other
                                                                                                        // arguments follow the field order, not the lookup
                                                                                                        // order of the ids.
                                                                                                        return new ActivityRadioBinding(constraintLayout3, indicatorView, imageView, imageButton, linearLayout, linearLayout2, imageButton2, imageButton3, imageButton4, linearLayout3, linearLayout4, imageButton5, linearLayout5, textView, constraintLayout, textView2, constraintLayout2, imageView2,
                                                                                                                button, seekBar, imageView3, constraintLayout3, textView3, linearLayout6, textView4, textView5);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This throw is reached from any failed check. getResourceName turns the last id into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

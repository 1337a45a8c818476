/*
 * A row view for one playback-rate choice, inflated from a layout with an icon, a title and a
 * border line. The attribute-reading constructors apply text, border visibility and the initial
 * selection. Afterwards callers change selection through setSelected, which keeps its own flag
 * readable through getSelected. In the selected state the title is bold and the icon is shown.
 */
package com.selnetor.framework.player.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

/**
 * Custom view used to display a playback rate to user.
 */
public class PlaybackRateItemView extends ConstraintLayout {
    private ImageView iconView = null;
    private TextView titleView = null;
    private View borderView = null;

    /**
     * Backs getSelected; the setSelected override does not call super, so this flag, not the
     * container's own View state, records the selection.
     */
    private boolean selected = false;

    public PlaybackRateItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_playback_rate_item, this, false);
        // The layout is inflated with attachToRoot false and then added, so it becomes this view's
        // single child.
        addView(layout);

        iconView = layout.findViewById(R.id.view_playback_rate_icon);
        titleView = layout.findViewById(R.id.view_playback_rate_title);
        borderView = layout.findViewById(R.id.view_playback_rate_border);
    }

    public PlaybackRateItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.attr_playback_rate_item));
    }

    public PlaybackRateItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributesWithStyle(attrs, defStyleAttr);
    }

    private void applyAttributesWithStyle(AttributeSet attrs, int defStyleAttr) {
        setTypeArray(getContext()
                .obtainStyledAttributes(attrs, R.styleable.attr_playback_rate_item, defStyleAttr, 0));
    }

    private void setBorderLine(boolean visible) {
        // GONE also frees the border's layout space, unlike INVISIBLE.
        borderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTypeArray(TypedArray a) {
        // With no text attribute, getString returns null and the title is set to null.
        setText(a.getString(2));
        // The border line shows unless the attribute turns it off, and the row starts unselected
        // unless the attribute selects it.
        setBorderLine(a.getBoolean(0, true));
        setSelected(a.getBoolean(1, false));
        a.recycle();
    }

    /**
     * Get current view selected status
     * @return true if user selected this view to apply playback rate
     */
    public boolean getSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Passing the state to the title lets selector-based text colors in the layout follow the
        // selection.
        titleView.setSelected(selected);
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Show the icon only while selected
        iconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Set playback rate to select
     * @param title text that will be used for playback rate
     */
    public void setText(String title) {
        titleView.setText(title);
    }
}

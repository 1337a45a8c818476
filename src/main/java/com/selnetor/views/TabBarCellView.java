/*
 * A tab-bar cell that inflates its own layout and keeps its label, badge and selection indicator
 * views from construction, so later calls update them directly. Selecting it bolds the title and
 * shows the indicator; deselecting restores the default typeface and hides the indicator.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.structures.TabMenuInfo;

public class TabBarCellView extends ConstraintLayout {

    private TextView titleLabel = null;
    private TextView badgeView = null;
    private View indicatorView = null;

    public TabBarCellView(Context context) {
        super(context);
        initView();
    }

    public TabBarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabBarCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview = inflater.inflate(R.layout.view_tab_bar_cell, this, false);
        addView(rootview);

        titleLabel = (TextView)findViewById(R.id.tab_bar_cell_label);
        badgeView = (TextView)findViewById(R.id.tab_bar_cell_badge);
        indicatorView = (View)findViewById(R.id.tab_bar_cell_indicator);
    }

    /**
     * Shows the badge only when isBadge is true; the title text is copied as given.
     */
    private void setInfo(TabMenuInfo info) {
        titleLabel.setText(info.title);
        badgeView.setVisibility(info.isBadge == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Calling super first keeps the view's own selected state, and any state-based drawables,
        // in step with the custom styling below.
        super.setSelected(isSelected);
        titleLabel.setTypeface(isSelected == true ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        indicatorView.setVisibility(isSelected == true ? View.VISIBLE : View.GONE);
    }

}

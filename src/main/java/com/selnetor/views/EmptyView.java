/*
 * Placeholder shown when a list has nothing to display. It inflates a layout holding one message
 * text, toggles between VISIBLE and GONE through setVisible, and picks one of two string resources
 * for the message.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

public class EmptyView extends ConstraintLayout {
    private TextView messageView = null;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_list, this, false);
        addView(view);

        messageView = (TextView)view.findViewById(R.id.empty_view_msg);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True selects the empty_contents string and false the empty_list string. The text view is
     * looked up in initView, so this works only after construction.
     */
    public void setTitle(boolean isContents){
        messageView.setText(getContext().getResources().getString(isContents ? R.string.empty_contents : R.string.empty_list));
    }
}

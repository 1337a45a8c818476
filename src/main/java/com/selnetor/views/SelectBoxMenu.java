/*
 * A LinearLayout subclass that just passes each of its four constructors through to the parent
 * class. initView is empty and nothing here inflates or sets up any child view.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SelectBoxMenu extends LinearLayout {
	
	public SelectBoxMenu(Context context) {
		super(context);
	}

	public SelectBoxMenu(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectBoxMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SelectBoxMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public void initView(){
	}
	
}

/*
 * A LinearLayout that inflates the resume button layout and adds it as its child in each of its
 * three constructors. It adds no behavior of its own, so clicks, text and styling all come from
 * the inflated layout and from whoever uses this view.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnetor.android.app.R;

public class ResumeButton extends LinearLayout {
	
	public ResumeButton(Context context) {
		super(context);
		initView();
	}
	public ResumeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ResumeButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}

	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) LayoutInflater.from(getContext());
		View resumeBtn = mInflater.inflate(R.layout.btn_resume, this, false);
		addView(resumeBtn);
	}
	
}

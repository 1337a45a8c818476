/*
 * An image button with an optional title that handles its own touches: it tints on press and on
 * selection and reports a click with an integer tag through OnClickImageButtonListener. The
 * pressed flag links the touch phases: a down inside the width sets it, a move outside the bounds
 * clears it, and an up fires the listener only if it is still set. Only the two- and
 * three-argument constructors read XML attributes, and only for the background image.
 */
package com.selnetor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

public class STImageButton extends ConstraintLayout implements View.OnTouchListener {
	public interface OnClickImageButtonListener{
		void OnClickEvent(int buttonTag);
	}
	
	/**
	 * Passed to the listener so one listener can tell several buttons apart.
	 */
	private int btnTag;
	private ImageView backgroundImage;
	private TextView titleText;
	/**
	 * When false, onTouch returns false at once, so the button neither tints nor reports clicks.
	 */
	private boolean enabled = true;
	private boolean selected = false;
	private boolean pressed = false;
	
	private OnClickImageButtonListener clickListener;
	
	public STImageButton(Context context) {
		super(context);
		initView();
	}

	public STImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		applyAttributes(attrs);
	}

	public STImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		applyStyleAttributes(attrs, defStyle);
	}
	
	private void applyAttributes(AttributeSet attrs){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.STImageButton);
		setTypeArray(typedArray);
	}

	private void initView(){
		LayoutInflater mInflater = (LayoutInflater)LayoutInflater.from(getContext());
		View bgLayer = mInflater.inflate(R.layout.view_image_button, this, false);
		addView(bgLayer);
		
		backgroundImage = (ImageView)findViewById(R.id.image_btn_background);
		titleText = (TextView)findViewById(R.id.image_btn_title);
		setOnTouchListener(this);
	}
	
	private void applyStyleAttributes(AttributeSet attrs, int defStyle){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.STImageButton, defStyle, 0);
		setTypeArray(typedArray);
	}
	
	public int getBtnTag(){
		return btnTag;
	}
	
	public boolean getEnable(){
		return enabled;
	}
	
	public boolean getSelected(){
		return selected;
	}
	
	/**
	 * mutate keeps this tint from spreading to other users of the same drawable. A color of 0
	 * removes the tint and restores the default text color; from Lollipop a tint is used, before
	 * it a SRC_IN color filter.
	 */
	private void setTint(int color){
		backgroundImage.getDrawable().mutate();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			if(color == 0){
				backgroundImage.getDrawable().setTintList(null);
				titleText.setTextColor(getContext().getResources().getColor(R.color.default_text));
			}else{
				backgroundImage.getDrawable().setTint(color);
				titleText.setTextColor(color);
			}
		}else{
			if(color == 0){
				backgroundImage.getDrawable().clearColorFilter();
				titleText.setTextColor(getContext().getResources().getColor(R.color.default_text));
			}else{
				backgroundImage.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				titleText.setTextColor(color);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v == null || !enabled) return false;
		LOG.d("imageBtn", "w : " + getWidth() + " / h: " + getHeight() + "==> x: " + event.getX() + " / y: " + event.getY());
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Only the horizontal position is checked on press; any height counts.
			if(event.getX() >= 0 && event.getX() < getWidth()){
				setTint(getResources().getColor(R.color.bottom_tab_tint));
				pressed = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging out of the bounds cancels the press and untints; returning false hands
			// later events of this gesture back.
			if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()){
				setTint(getResources().getColor(R.color.bottom_tab));
				pressed = false;
				return false;
			}
			break;
		// Fires the tag only if the press survived every move.
		case MotionEvent.ACTION_UP:
			if(pressed){
				if(clickListener != null)
					clickListener.OnClickEvent(btnTag);
			}
			pressed = false;
			break;
		// Other actions, such as a cancel, restore the untinted look.
		default:
			setTint(getResources().getColor(R.color.bottom_tab));
			break;
		}
		return true;
	}
	
	public void setAspect(ImageView.ScaleType scaleType){
		backgroundImage.setAdjustViewBounds(true);
		backgroundImage.setScaleType(scaleType);
	}
	
	public void setBackground(int drawableId){
		backgroundImage.setImageDrawable(getResources().getDrawable(drawableId));
	}
	
	public void setBtnTag(int tag){
		btnTag = tag;
	}
	
	public void setEnable(boolean e){
		enabled = e;
	}
	
	/**
	 * Overload taking this class's own listener type; the View click listener is not involved.
	 */
	public void setOnClickListener(OnClickImageButtonListener listener){
		clickListener = listener;
	}
	
	/**
	 * Tints with the tab tint color when selected and the plain tab color otherwise, and keeps the
	 * flag that getSelected returns.
	 */
	@Override
	public void setSelected(boolean s){
		selected = s;
		setTint(getContext().getResources().getColor(selected ? R.color.bottom_tab_tint : R.color.bottom_tab));
	}

	/**
	 * An empty text hides the title view completely.
	 */
	public void setText(String text){
		titleText.setText(text);
		titleText.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Falls back to a built-in tab drawable when the attribute is not set, then recycles the
	 * array, which must not be used afterwards.
	 */
	private void setTypeArray(TypedArray array){
		setBackground(array.getResourceId(1, R.drawable.selector_tab_btn_01));
		array.recycle();
	}
}

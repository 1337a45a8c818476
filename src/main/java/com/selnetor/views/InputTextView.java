/*
 * An EditText that shows a clear icon at its right end while it is focused and holds text;
 * touching that icon clears the text and any error. It registers itself through super as its own
 * focus, touch and text listener. The public setters are overridden to only store outside
 * listeners, which are called after this class's own handling, so setting them never replaces the
 * clear-button behavior.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selnetor.android.app.R;

public class InputTextView extends AppCompatEditText
        implements View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {

    public Drawable clearDrawable = null;
    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;

    public InputTextView(Context context) {
        super(context);
        setupClearButton();
    }

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClearButton();
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClearButton();
    }

    private void setupClearButton() {
        clearDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.btn_cancle_gray));
        // Bounds are half the intrinsic size, and setCompoundDrawables uses these bounds, so a
        // 48×48 icon is drawn at 24×24.
        clearDrawable.setBounds(0, 0, (clearDrawable.getIntrinsicWidth() / 2), (clearDrawable.getIntrinsicHeight() / 2));

        setVisibleClearBtn(false);

        // super is called because this class's overridden setters only store a listener. Calling
        // them here would save this object as the outside listener and never register it with the
        // view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    private void setVisibleClearBtn(boolean show) {
        // The drawable's visible flag is what onTouch checks, so it must stay in step with whether
        // the icon is attached.
        clearDrawable.setVisible(show, false);
        setCompoundDrawables(null, null, (show) ? clearDrawable : null, null);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the icon appears only if there is already text.
            setVisibleClearBtn(getText().length() > 0);
        } else {
            setVisibleClearBtn(false);
        }

        if (this.focusListener != null) {
            this.focusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as a setText from code, do not show the icon.
        if (isFocused()) {
            setVisibleClearBtn(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (clearDrawable.isVisible() == false) {
            // The outside listener still gets the touch; returning false lets the EditText's
            // normal touch handling run.
            return this.touchListener != null && this.touchListener.onTouch(v, event);
        }

        float x = event.getX();
        event.getY();

        // touch on the clear button area clears the text
        if (clearDrawable.isVisible() && x > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Setting null text triggers onTextChanged with length 0, which hides the icon
                // again while focused.
                this.setText(null);
                this.setError(null);
            }
            return true;
        }

        if (this.touchListener != null) {
            return this.touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // The listener is only stored and is called from onFocusChange after the icon has been
        // updated.
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // The listener is only stored and is called from onTouch for touches outside the clear
        // area.
        this.touchListener = l;
    }
}

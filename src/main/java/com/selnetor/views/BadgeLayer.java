/*
 * Compound view showing a badge: a background image with a number over it, inflated from
 * view_badge. The number lives only in the TextView's text, so getCount parses it back and
 * addCount builds on that. The count setters show the whole badge when the value is positive, hide
 * it otherwise, and cap the shown value at 99.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

public class BadgeLayer extends ConstraintLayout {
    private ImageView badgeImage;
    private TextView countText;

	public BadgeLayer(Context context) {
		super(context);
		initView();
	}

	public BadgeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

    public BadgeLayer(Context context, AttributeSet attrs, int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
        initView();
    }
	
	private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_badge, this, false);
        addView(view);

        LOG.d("badge", "badge initView");
        badgeImage = findViewById(R.id.badge_bg);
        countText = findViewById(R.id.badge_txt);
	}


    /**
     * Example: 97 plus 5 gives 102, shown as 99; 3 plus -5 gives -2, clamped to 0, and the badge
     * hides. A capped 99 loses the overflow, so later subtractions start from 99.
     */
    public void addCount(int countToAdd) {
        int newCount = getCount() + countToAdd;
        newCount = newCount < 0 ? 0 : newCount;
        newCount = Math.min(newCount, 99);
        countText.setText(String.format("%d", newCount));
        if (newCount > 0) {
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
        }
    }

    /**
     * Empty text, as left by badge type 2 or setNewVisible, reads as 0; any other text must be a
     * plain integer for parseInt.
     */
    public int getCount() {
        return countText.getText().toString().isEmpty() ? 0 : Integer.parseInt(countText.getText().toString());
    }

    public void setBackgroundDrawable(int drawableResId) {
        badgeImage.setBackground(getContext().getResources().getDrawable(drawableResId));
    }

    /**
     * Type 1 is a numbered oval starting at 0, type 2 a dot with no number; any other type clears
     * the number and hides the badge without changing the background.
     */
    public void setBadgeType(int type) {
        switch (type) {
            case 1:
                badgeImage.setBackground(getContext().getResources().getDrawable(R.drawable.shape_oval));
                countText.setText("0");
                countText.setVisibility(View.VISIBLE);
                break;
            case 2:
                badgeImage.setBackground(getContext().getResources().getDrawable(R.drawable.shape_badge_dot));
                countText.setText("");
                countText.setVisibility(View.GONE);
                break;
            default:
                countText.setText("");
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the upper bound is applied here: a negative count is written as text and the badge
     * hides.
     */
    public void setCount(int count) {
        if (countText == null)
            return;

        count = Math.min(count, 99);
        countText.setText(String.format("%d", count));

        if (count > 0) {
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
        }
    }

    /**
     * Clears the number so the badge acts as a plain marker and getCount reads 0.
     */
    public void setNewVisible(boolean visible) {
    	countText.setText("");
    	setVisibility(visible ? VISIBLE : GONE);
    }

    public void setScale(float scale) {
        badgeImage.setScaleX(scale);
        badgeImage.setScaleY(scale);
        countText.setScaleX(scale);
        countText.setScaleY(scale);
    }
}

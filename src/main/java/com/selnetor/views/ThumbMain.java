/*
 * Shows one product thumbnail with a background image, title, subtitle and an overlay that appears
 * while pressed, and reports a tap as the integer position stored in the view's tag.
 * dispatchTouchEvent handles every touch itself. ACTION_DOWN shows the overlay and starts a press.
 * Moving more than 30 pixels, leaving the bounds or a cancel ends the press, and ACTION_UP on a
 * live press calls the listener. touchActive, downX and downY carry the press state between
 * events, so callers should set the tag and listener before the view can be touched.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

import java.io.File;

public class ThumbMain extends ConstraintLayout implements View.OnTouchListener, View.OnClickListener {
    private ImageView backgroundImage = null;
    private Button overlayButton = null;
    private TextView titleText = null;
    private TextView subTitleText = null;

    /**
     * True only between an in-bounds ACTION_DOWN and the event that ends the press: UP, a move
     * beyond 30 pixels, a cancel or an out-of-bounds event.
     */
    private boolean touchActive = false;
    private float downX = 0;
    private float downY = 0;

    public ThumbMain(Context context) {
        super(context);
        initView();
    }

    public ThumbMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThumbMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_product_main_item, this, false);
        addView(view);

        backgroundImage = view.findViewById(R.id.product_main_bg);
        overlayButton = view.findViewById(R.id.product_main_thumb_overlay);
        titleText = view.findViewById(R.id.product_main_title);
        subTitleText = view.findViewById(R.id.product_main_sub_title);
        overlayButton.setOnClickListener(this);
    }

    public interface OnThumbMainClickListener {
        public void onClickListener(int position);
    }

    public OnThumbMainClickListener thumbClickListener;
    public void setOnThumbMainClickListener(OnThumbMainClickListener listener) {
        this.thumbClickListener = listener;
    }

    /**
     * Only the title's color depends on purchase. The subtitle uses text_disabled either way.
     */
    public void setPurchased(boolean purchased) {
        if(!purchased) {    //구매하지 않은 경우
            titleText.setTextColor(getResources().getColor(R.color.text_disabled));
            subTitleText.setTextColor(getResources().getColor(R.color.text_disabled));
        }
        else {  //구매한 경우
            titleText.setTextColor(getResources().getColor(R.color.default_text));
            subTitleText.setTextColor(getResources().getColor(R.color.text_disabled));
        }
    }

    /**
     * If the file does not exist, the current image is left in place.
     */
    public void setThumbBg(String path, String file_name) {
        File imgFile = new  File(path, file_name);
        if(imgFile.exists()){
            Drawable img = Drawable.createFromPath(imgFile.getAbsolutePath());
            backgroundImage.setImageDrawable(img);
        }
    }
    /**
     * title must not be null. An empty string hides the title and leaves its old text unchanged.
     */
    public void setTitle(String title) {
        if(!title.isEmpty()) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        }
        else {
            titleText.setVisibility(GONE);
        }
    }
    /**
     * Same rule as setTitle: null is not accepted, and empty hides the subtitle.
     */
    public void setSubTitle(String sub_title) {
        if(!sub_title.isEmpty()) {
            subTitleText.setText(sub_title);
            subTitleText.setVisibility(VISIBLE);
        }
        else {
            subTitleText.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only logs the coordinates and consumes the event.
        LOG.d("thumb", String.format("onTouch : %f / %f // %d / %d", event.getX(), event.getY(), getWidth(), getHeight()));

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LOG.d("thumb", String.format("dispatch : %f / %f // %d / %d", event.getX(), event.getY(), getWidth(), getHeight()));
        // Without a tag there is no position to report, so any press is dropped.
        if(getTag() == null) {
            overlayButton.setVisibility(GONE);
            touchActive = false;
            return true;
        }
        // Example: in a 300 by 200 view, an event at x = -5 or y = 210 ends the press and hides
        // the overlay.
        if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
            overlayButton.setVisibility(GONE);
            touchActive = false;
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            overlayButton.setVisibility(VISIBLE);
            touchActive = true;
            downX = event.getX();
            downY = event.getY();
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: from a down at (100, 100), a move to (135, 110) is 35 pixels on x, so the
            // press is cancelled even if the finger comes back.
            if(Math.abs(downX - event.getX()) > 30 || Math.abs(downY - event.getY()) > 30) {
                touchActive = false;
                overlayButton.setVisibility(GONE);
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchActive = false;
            overlayButton.setVisibility(GONE);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(touchActive) {
                // The tag must hold an Integer for this cast to work.
                thumbClickListener.onClickListener((int) getTag());
                touchActive = false;
            }
            overlayButton.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Reports the same tag position as the ACTION_UP path in dispatchTouchEvent.
        thumbClickListener.onClickListener((int) getTag());
    }
}

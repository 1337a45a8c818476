/*
 * A round seek button that plays a rotation on its outer ring when pressed and a background
 * animation when released, and calls the click listener only once that animation ends. The
 * constructors inflate three stacked images, create a main-thread handler, and with attributes
 * choose the drawables, rotation direction and scale type. onTouch drives the press cycle with the
 * pressed flag and the view animations. resetState returns everything to rest, and it runs when
 * the touch moves out of bounds, is cancelled, or the view becomes INVISIBLE.
 */
package com.selnetor.framework.player.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

/**
 *
 * Seek button of the player view. It animates its outer ring clockwise or counter-clockwise
 * depending on an attribute.
 *
 */
public class PlayerBtnSeekView extends ConstraintLayout implements View.OnTouchListener {

    private Context context = null;
    private ImageView bgView = null;
    private ImageView outerView = null;
    private ImageView innerView = null;
    private Handler handler = null;

    /**
     * Chooses between the cw and ccw animation resources for both the press rotation and its
     * reverse.
     */
    private boolean clockwise = false;
    /**
     * Set on ACTION_DOWN and cleared when the touch leaves or resets; ACTION_UP proceeds only
     * while it is true.
     */
    private boolean pressed = false;

    private View.OnClickListener clickListener = null;
    
    public PlayerBtnSeekView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayerBtnSeekView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(attrs);
    }

    public PlayerBtnSeekView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributesWithStyle(attrs, defStyleAttr);
    }

    private void initView(Context context) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.view_player_btn_seek, this, false);
        addView(layout);

        handler = new Handler(Looper.getMainLooper());

        bgView = layout.findViewById(R.id.view_player_btn_seek_bg);
        // The background starts fully transparent, so even while VISIBLE it draws nothing unless
        // an animation changes it.
        bgView.setAlpha(0f);
        outerView = layout.findViewById(R.id.view_player_btn_seek_outer);
        innerView = layout.findViewById(R.id.view_player_btn_seek_inner);

        setOnTouchListener(this);
    }

    private void applyAttributes(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.attr_player_btn_seek));
    }

    private void applyAttributesWithStyle(AttributeSet attrs, int defStyleAttr) {
        setTypeArray(getContext()
                .obtainStyledAttributes(attrs, R.styleable.attr_player_btn_seek, defStyleAttr, 0));
    }

    private Runnable noopRunnable = new Runnable() {
        @Override
        public void run() {}
    };

    /**
     * Clears every animation, including those kept at their end pose by setFillAfter, and hides
     * the background, so the next press starts from rest.
     */
    private void resetState() {
        if (handler != null) {
            handler.removeCallbacks(noopRunnable);
        }
        setSelected(false);
        bgView.clearAnimation();
        outerView.clearAnimation();
        innerView.clearAnimation();
        bgView.setVisibility(GONE);
        pressed = false;
    }

    private void setTypeArray(TypedArray typedArray) {
        // Each image falls back to a default drawable when the attribute is absent.
        final int bgResId = typedArray.getResourceId(2, R.drawable.shape_player_btn_round_bg);
        bgView.setImageDrawable(context.getResources().getDrawable(bgResId));

        final int outerResId = typedArray.getResourceId(4, R.drawable.selector_player_backward_outer);
        outerView.setImageDrawable(context.getResources().getDrawable(outerResId));

        final int innerResId = typedArray.getResourceId(1, R.drawable.selector_player_seek_inner);
        innerView.setImageDrawable(context.getResources().getDrawable(innerResId));

        // Any positive value means clockwise; 0 or a missing attribute gives counter-clockwise.
        clockwise = typedArray.getInteger(3, 0) > 0;

        final int scaleTypeCode = typedArray.getInteger(0, 0);

        ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

        // Codes 1 to 7 map to ImageView scale types; 0 or any other value keeps MATRIX. For
        // example, code 3 gives FIT_CENTER for both the outer and inner images, and the background
        // image keeps its own scale type.
        switch (scaleTypeCode) {
            case 1:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case 2:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case 3:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 4:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case 6:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 7:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
        }

        outerView.setScaleType(scaleType);
        innerView.setScaleType(scaleType);

        typedArray.recycle();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            setSelected(true);
            // Clearing first stops a half-finished release animation before the new press rotation
            // starts.
            bgView.clearAnimation();
            outerView.clearAnimation();
            innerView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, clockwise ? R.anim.anim_player_btn_seek_outer_cw : R.anim.anim_player_btn_seek_outer_ccw);
            animation.setDuration(150);
            // With fill-after the ring holds its rotated pose until the reverse animation or a
            // clear.
            animation.setFillAfter(true);
            outerView.startAnimation(animation);
        } else if (event.getAction() ==  MotionEvent.ACTION_MOVE) {
            // Edges count as inside: with a width of 80, x = 80 stays pressed and x = 81 resets.
            if (event.getX() < 0
                    || event.getY() < 0
                    || event.getX() > getWidth()
                    || event.getY() > getHeight()) {
                pressed = false;
                resetState();
                // Returning false after the reset leaves the event unconsumed; pressed stays
                // false, so the later ACTION_UP is ignored.
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            if (!pressed) {
                return false;
            }
            setSelected(false);
            // The background is made visible only for the release animation and is hidden again
            // when that animation ends.
            bgView.setVisibility(VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_player_btn_seek_bg);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The reverse ring rotation starts together with the background animation, so
                    // both run at once.
                    Animation outAnimation = AnimationUtils.loadAnimation(context, clockwise ? R.anim.anim_player_btn_seek_outer_cw_reverse : R.anim.anim_player_btn_seek_outer_ccw_reverse);
                    outAnimation.setDuration(150);
                    outAnimation.setFillAfter(true);
                    outerView.startAnimation(outAnimation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bgView.setVisibility(GONE);
                    innerView.clearAnimation();
                    // The click fires only after the background animation ends, not at the moment
                    // of ACTION_UP.
                    if (clickListener != null) {
                        clickListener.onClick(PlayerBtnSeekView.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            bgView.startAnimation(animation);
        } else {
            LOG.d("motion event: " + event.getAction());
            bgView.clearAnimation();
            outerView.clearAnimation();
            // Other actions stop the background and outer animations, but only ACTION_CANCEL does
            // a full reset.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                resetState();
            }
        }
        // Consuming ACTION_DOWN is what lets the later MOVE and UP events reach this listener.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only INVISIBLE triggers a reset; VISIBLE and GONE leave the press state and animations
        // as they are.
        if (visibility == INVISIBLE) {
            resetState();
        }
    }
}

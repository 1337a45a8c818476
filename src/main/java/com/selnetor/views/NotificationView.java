/*
 * A banner that shows a text and a date and fades in and out over 500 ms. setVisible(true) fades
 * it in and schedules a fade-out on the main looper after five seconds. Each call first cancels
 * any pending hide, so showing again restarts the timer and hiding cancels the scheduled hide.
 */
package com.selnetor.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

public class NotificationView extends ConstraintLayout {
    private TextView textView = null;
    private TextView dateView = null;
    /**
     * Non-null only while an automatic hide is pending; setVisible drops it after cancelling the
     * hide.
     */
    private Handler handler = null;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public NotificationView(Context context) {
        super(context);
        initView(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The view is made VISIBLE when the animation starts, so the alpha rise can be seen.
     */
    private void fadeIn() {
        this.animate().alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The view is set to GONE only after the alpha reaches 0, so the fade finishes before the view
     * leaves the layout.
     */
    private void fadeOut() {
        this.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View notiView = inflater.inflate(R.layout.view_notification, this, false);
        addView(notiView);

        TextView titleView = (TextView)notiView.findViewById(R.id.view_noti_title);
        dateView = (TextView)notiView.findViewById(R.id.view_noti_date);
        textView = (TextView)notiView.findViewById(R.id.view_noti_text);
    }

    public void setText(String text, String date) {
        textView.setText(text);
        dateView.setText(date);
    }

    /**
     * Example: show at 0 s, then show again at 3 s; the first hide is removed and the banner fades
     * out at 8 s.
     */
    public void setVisible(boolean isVisible) {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler = null;
        }

        if (isVisible) {
            fadeIn();
            handler = new Handler(Looper.getMainLooper());
            // The runnable calls setVisible(false), which clears this handler before fading out.
            handler.postDelayed(hideRunnable, 5000);
        } else {
            fadeOut();
        }
    }
}

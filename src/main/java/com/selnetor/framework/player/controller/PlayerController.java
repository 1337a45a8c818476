/*
 * Builds a video player's control overlay from an inflated layout and drives its show and hide
 * animations. Clicks and seek-bar events go to a single OnPlayerControllerListener, but only while
 * the enableTouches flag allows them. setVisibleController is the central entry point: it cancels
 * pending hide tasks and running animations, then resets each view's visibility from the hidden
 * flag. It then slides or fades the views in or out, and can post a five-second auto-hide and
 * start a timer that asks the listener for progress updates. Callers push state back in through
 * setters such as updateProgress, setBrightness and setTitle.
 */
package com.selnetor.framework.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.player.listener.OnPlayerControllerListener;
import com.selnetor.framework.player.views.ImageButtonWithText;
import com.selnetor.framework.player.views.PlayerBtnSeekView;
import com.selnetor.framework.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be created with an Activity context, because the show and hide animations cast the context
 * to Activity to read the default display size.
 */
public class PlayerController extends ConstraintLayout implements View.OnClickListener {
    private Context context = null;
    private OnPlayerControllerListener listener = null;
    /**
     * When false, clicks and seek-bar callbacks are dropped before they reach the listener.
     */
    private boolean enableTouches = true;
    /**
     * True while the controls are hidden or hiding; resetViews reads it to choose each view's
     * starting visibility, and getVisible returns its negation.
     */
    private boolean hidden = false;
    private ConstraintLayout bottomControlLayer = null;

    private TextView titleLabel = null;
    private TextView currTimeLabel = null, totalTimeLabel = null;

    private ImageView brightnessMaxIcon = null;
    private ImageButton closeButton = null, playButton = null;
    private PlayerBtnSeekView backwardButton = null, forwardButton = null;
    private ImageButtonWithText playbackRateButton = null, playNextButton = null;
    private ProgressBar brightnessProgress = null;
    private SeekBar seekBar = null;
    private ProgressBar indicator = null;

    /**
     * Created by startProgressTimer and released by cancelProgressTimer, so it is non-null only
     * while progress polling runs.
     */
    private Timer progressTimer = null;
    /**
     * Bound to the main looper so the posted auto-hide task runs on the UI thread.
     */
    private Handler handler = null;

    public PlayerController(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayerController(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerController(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without attaching and then added explicitly, so it becomes a
        // child of this view; bindViews must run after this so findViewById can reach the inflated
        // children.
        View controllerView = LayoutInflater.from(context)
                .inflate(R.layout.view_player_controller, this, false);
        addView(controllerView);
        bindViews();
    }

    /**
     * Runs at the start of every setVisibleController call. It drops queued hide tasks and stops
     * in-flight animations first, so each new show or hide starts from a settled state.
     */
    private void resetViews() {

        invalidateRunnable();

        cancelAnimations(this);
        cancelAnimations(titleLabel);
        cancelAnimations(closeButton);
        cancelAnimations(backwardButton);
        cancelAnimations(playButton);
        cancelAnimations(forwardButton);
        cancelAnimations(playNextButton);
        cancelAnimations(playbackRateButton);
        cancelAnimations(brightnessProgress);
        cancelAnimations(brightnessMaxIcon);
        cancelAnimations(bottomControlLayer);
        cancelAnimations(currTimeLabel);
        cancelAnimations(totalTimeLabel);
        cancelAnimations(seekBar);

        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the views keep their layout space in both
        // states.
        setVisibility(this.hidden ? 4 : 0);
        titleLabel.setVisibility(this.hidden ? 4 : 0);
        closeButton.setVisibility(this.hidden ? 4 : 0);
        backwardButton.setVisibility(this.hidden ? 4 : 0);
        // The play button also stays invisible while the loading indicator is visible (0), so the
        // two never show together.
        playButton.setVisibility((this.hidden) || (this.indicator.getVisibility() == 0) ? 4 : 0);
        forwardButton.setVisibility(this.hidden ? 4 : 0);
        playNextButton.setVisibility(this.hidden ? 4 : 0);
        playbackRateButton.setVisibility(this.hidden ? 4 : 0);
        brightnessProgress.setVisibility(this.hidden ? 4 : 0);
        brightnessMaxIcon.setVisibility(this.hidden ? 4 : 0);
        currTimeLabel.setVisibility(this.hidden ? 4 : 0);
        totalTimeLabel.setVisibility(this.hidden ? 4 : 0);
        seekBar.setVisibility(this.hidden ? 4 : 0);

    }

    /**
     * Clears both legacy view animations and property animations, because animateAlpha and
     * animateY use the property animator.
     */
    private void cancelAnimations(View view) {
        view.clearAnimation();
        if (view.animate() != null) {
            view.animate().cancel();
        }
    }

    /**
     * Returns early when no timer is running. The field is nulled after cancelling, so the next
     * start creates a fresh Timer, since a cancelled Timer cannot schedule new tasks.
     */
    private void cancelProgressTimer() {
        if (progressTimer == null) {
            return;
        }
        progressTimer.cancel();
        progressTimer = null;
    }

    private void animateHide(int[] excludedIds) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        float topMargin = Math.round(getResources().getDimension(R.dimen.player_top_margin));
        // A negative top margin moves the close button and title above the top edge; for example,
        // a 40 px margin gives a target y of -40.
        float hiddenY = topMargin * -1.0F;
        animateY(this.closeButton, 300L, hiddenY, 0.0F, excludedIds);
        animateY(this.titleLabel, 300L, hiddenY, 0.0F, excludedIds);

        animateAlpha(this.playButton, 300L, 0.0F, excludedIds);
        animateAlpha(this.backwardButton, 300L, 0.0F, excludedIds);
        animateAlpha(this.forwardButton, 300L, 0.0F, excludedIds);

        View controlLayer = findViewById(R.id.player_btn_control_layer_01);
        animateY(this.brightnessProgress, 300L,
                -this.brightnessMaxIcon.getWidth() * 0.25F, 0.0F, excludedIds);
        animateY(this.brightnessMaxIcon, 300L,
                -this.brightnessMaxIcon.getWidth(), 0.0F, excludedIds);
        Point displaySize = new Point();
        display.getSize(displaySize);
        // Targets the display height plus the layer's own height, which places the layer fully
        // below the screen; with a 1080 px display and a 200 px layer, the target y is 1280.
        animateY(this.bottomControlLayer, 300L,
                displaySize.y + this.bottomControlLayer.getHeight(), 0.0F, excludedIds);
        animateAlpha(this.currTimeLabel, 300L, 0.0F, excludedIds);
        animateAlpha(this.totalTimeLabel, 300L, 0.0F, excludedIds);
        animateAlpha(this.seekBar, 300L, 0.0F, excludedIds);
        animateAlpha(this.playbackRateButton, 300L, 0.0F, excludedIds);
        animateAlpha(this.playNextButton, 300L, 0.0F, excludedIds);
        // All of these animations run in parallel for 300 ms; the order of the calls does not
        // stagger them.
        animateAlpha(this, 300L, 0.0F, excludedIds);

        // Progress polling stops as soon as hiding begins, not when the animations finish.
        cancelProgressTimer();

    }

    private void bindViews() {
        this.handler = new Handler(Looper.getMainLooper());

        this.bottomControlLayer =
                findViewById(R.id.player_bottom_control_layer);
        this.titleLabel = findViewById(R.id.player_title_label);
        this.currTimeLabel = findViewById(R.id.player_curr_time_label);
        this.totalTimeLabel = findViewById(R.id.player_total_time_label);
        this.closeButton = findViewById(R.id.player_btn_close);
        this.closeButton.setOnClickListener(this);
        this.backwardButton = findViewById(R.id.player_btn_backward);
        this.backwardButton.setOnClickListener(this);
        this.playButton = findViewById(R.id.player_btn_play);
        this.playButton.setOnClickListener(this);
        this.forwardButton = findViewById(R.id.player_btn_forward);
        this.forwardButton.setOnClickListener(this);
        this.playbackRateButton =
                findViewById(R.id.player_bottom_btn_playbackrate);
        this.playbackRateButton.setOnClickListener(this);
        this.playNextButton =
                findViewById(R.id.player_bottom_btn_play_next);
        this.playNextButton.setOnClickListener(this);
        this.brightnessMaxIcon =
                findViewById(R.id.player_brightness_max_icon);
        this.brightnessProgress =
                findViewById(R.id.player_brightness_prgoress);
        this.seekBar = findViewById(R.id.player_seekbar);
        // A range of 1000 gives per-mille resolution, and updateProgress scales the playback
        // position into this range.
        this.seekBar.setMax(1000);
        // Secondary progress is filled to the end, so the whole track is drawn with its secondary
        // fill.
        this.seekBar.setSecondaryProgress(this.seekBar.getMax());
        // Field initializers run after super() returns and before initView, so
        // seekBarChangeListener and hideControllerTask are already set when bindViews runs.
        this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);

        this.indicator = findViewById(R.id.player_indicator);
    }

    // Views whose id is listed here are skipped by the show/hide animations.
    private boolean containsId(int[] ids, int id) {
        if ((ids == null) || (ids.length == 0)) {
            return false;
        }
        int i = ids.length;
        for (int j = 0; j < i; j++) {
            if (id == ids[j]) {
                return true;
            }
        }
        return false;
    }

    private void animateAlpha(View view, long duration, float alpha, int[] excludedIds) {
        if (containsId(excludedIds, view.getId())) {
            return;
        }
        // Returns early when the view is already at the target alpha, so no end listener runs and
        // the view's visibility stays as it is.
        if (view.getAlpha() == alpha) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        // A fade-in makes the view visible first so the animation can be seen, while a fade-out
        // leaves it visible until the animation ends.
        if (alpha > 0.0F) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(alpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Any target below full opacity ends with the view INVISIBLE, so a faded-out view
                // no longer receives touches.
                if (alpha < 1.0F) {
                    view.invalidate();
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }

    /**
     * Posts hideControllerTask five seconds out. resetViews removes earlier posts before each
     * call, so only one hide is pending at a time.
     */
    private void scheduleHide() {
        if (this.handler == null) {
            return;
        }
        this.handler.postDelayed(this.hideControllerTask, 5000L);
    }

    /**
     * java.util.Timer runs tasks on its own background thread, so onUpdateProgress is called off
     * the UI thread: once immediately and then every 500 ms. Any view work in the listener needs
     * to be posted to the main thread.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        this.progressTimer = new Timer();
        TimerTask progressTask = new TimerTask() {
            public void run() {
                if (PlayerController.this.listener == null) {
                    return;
                }
                PlayerController.this.listener.onUpdateProgress();
            }
        };
        this.progressTimer.schedule(progressTask, 0L, 500L);
    }

    private void animateY(View view, long duration, float y, float alpha, int[] excludedIds) {
        if (containsId(excludedIds, view.getId())) {
            return;
        }
        // Returning early here also skips the alpha change, so a view already at its target y
        // keeps its current alpha and visibility.
        if (view.getY() == y) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        if (alpha > 0.0F) {
            view.setVisibility(View.VISIBLE);
        }
        ViewPropertyAnimator propertyAnimator = view.animate();
        propertyAnimator.y(y);
        propertyAnimator.alpha(alpha);
        propertyAnimator.setDuration(duration);
        propertyAnimator.setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alpha < 1.0F) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }

    private void animateShow(int[] excludedIds) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        float topMargin = Math.round(getResources().getDimension(R.dimen.player_top_margin));

        animateY(this.closeButton, 300L, topMargin, 1.0F, excludedIds);
        // Centres the title vertically against the close button; with a 40 px margin, a 48 px
        // button and a 20 px title, y = 40 + 0.5 * 28 = 54.
        animateY(this.titleLabel, 300L,
                topMargin + 0.5F * (this.closeButton.getHeight() - this.titleLabel.getHeight()), 1.0F, excludedIds);

        animateAlpha(this.playButton, 300L, 1.0F, excludedIds);
        animateAlpha(this.backwardButton, 300L, 1.0F, excludedIds);
        animateAlpha(this.forwardButton, 300L, 1.0F, excludedIds);

        View controlLayer = findViewById(R.id.player_btn_control_layer_01);
        // The y target for the brightness views is derived from half the control layer's width.
        animateY(this.brightnessProgress, 300L, 0.5F * controlLayer.getWidth(), 1.0F, excludedIds);
        animateY(this.brightnessMaxIcon, 300L,
                0.5F * controlLayer.getWidth() - this.brightnessMaxIcon.getWidth() * 0.25F, 1.0F, excludedIds);
        Point displaySize = new Point();
        display.getSize(displaySize);
        // A height of 0 means the layer has not been laid out yet, so the slide is skipped instead
        // of targeting the display bottom.
        if (this.bottomControlLayer.getHeight() > 0) {
            // Places the layer flush with the bottom of the display; for example, 1080 - 200 gives
            // 880.
            animateY(this.bottomControlLayer, 300L,
                    displaySize.y - this.bottomControlLayer.getHeight(), 1.0F, excludedIds);
        }
        animateAlpha(this, 300L, 1.0F, excludedIds);
        animateAlpha(this.currTimeLabel, 300L, 1.0F, excludedIds);
        animateAlpha(this.totalTimeLabel, 300L, 1.0F, excludedIds);
        animateAlpha(this.seekBar, 300L, 1.0F, excludedIds);
        animateAlpha(this.playbackRateButton, 300L, 1.0F, excludedIds);
        animateAlpha(this.playNextButton, 300L, 1.0F, excludedIds);
    }

    /**
     * Posted by scheduleHide; it hides every view with no exclusions and without auto-hide.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            setVisibleController(false, false, null);
        }
    };

    /**
     * invalidateRunnable removes this task along with hideControllerTask.
     */
    private Runnable hideViewTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Returns 0 when the brightness view has not been bound.
     */
    public int getBrightnessMax() {
        if (this.brightnessProgress == null) {
            return 0;
        }
        return this.brightnessProgress.getMax();
    }

    public int getBrightnessProgress() {
        return this.brightnessProgress.getProgress();
    }

    public boolean getEnableTouches() {
        return this.enableTouches;
    }

    public int getSeekBarMax() {
        return this.seekBar.getMax();
    }

    public float getSeekBarPosX() {
        return this.seekBar.getX();
    }

    public int getSeekBarProgress() {
        return this.seekBar.getProgress();
    }

    public int getSeekBarWidth() {
        return this.seekBar.getWidth();
    }

    public boolean getVisible() {
        return !this.hidden;
    }

    /**
     * Removes both posted tasks, and returns early if the handler has not been created.
     */
    public void invalidateRunnable() {
        if (this.handler == null) {
            return;
        }
        this.handler.removeCallbacks(this.hideControllerTask);
        this.handler.removeCallbacks(this.hideViewTask);
    }

    /**
     * Forwards the clicked view itself, so the listener tells the buttons apart by view; the click
     * is dropped when touches are disabled or no listener is set.
     */
    public void onClick(View view) {
        if (!this.enableTouches) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        this.listener.onClick(view);
    }

    /**
     * Each callback forwards only while touches are enabled and a listener is set. Programmatic
     * setProgress calls from updateProgress also arrive in onProgressChanged, with touch false.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
            if (!enableTouches) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onProgressChanged(seekBar, progress, touch);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!enableTouches) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onStartTrackingTouch(seekBar);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!enableTouches) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onStopTrackingTouch(seekBar);
        }
    };
    /**
     * Progress below 10% of the maximum is raised to 10%; with a max of 100, an input of 5 becomes
     * 10. The ratio then picks one of three icons (above 0.7, above 0.4, or otherwise) and rotates
     * the icon by ratio times 360 degrees. For example, 80 of 100 gives the third icon turned 288
     * degrees.
     */
    public void setBrightness(int progress) {
        float ratio;
        if (1.0F * progress / this.brightnessProgress.getMax() < 0.1F) {
            progress = Math.round(this.brightnessProgress.getMax() * 0.1F);
        }
        this.brightnessProgress.setProgress(progress);
        ratio = 1.0F * progress / this.brightnessProgress.getMax() * 1.0F;
        int drawableId = R.drawable.player_brightness_01;
        if (ratio > 0.7F) {
            drawableId = R.drawable.player_brightness_03;
        }
        else if (ratio > 0.4F) {
            drawableId = R.drawable.player_brightness_02;
        }
        this.brightnessMaxIcon.setImageDrawable(getResources().getDrawable(drawableId));
        this.brightnessMaxIcon.setRotation(ratio * 360.0F);
    }

    public void setCurrTimeText(String text) {
        this.currTimeLabel.setText(text);
    }

    public void setEnabelTouches(boolean enableTouches) {
        this.enableTouches = enableTouches;
    }

    public void setEnableNextButton(boolean enable) {
        if (this.playNextButton == null) {
            return;
        }
        this.playNextButton.setEnable(enable);
    }

    public void setOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.listener = listener;
    }

    public void setPlaybackRateText(String text) {
        this.playbackRateButton.setText(text);
    }

    /**
     * Newlines become spaces so the title stays on one line; the title must be non-null.
     */
    public void setTitle(String title) {
        this.titleLabel.setText(title.replace("\n", " "));
    }

    public void setTotalTimeText(String text) {
        this.totalTimeLabel.setText(text);
    }

    public void setUpdatePlayButtonState(Drawable drawable) {
        this.playButton.setImageDrawable(drawable);
    }

    public void setVisibleController(boolean visible, boolean autoHide,
                                    int[] excludedIds) {
        // When showing, hidden is cleared before resetViews so every view starts visible. When
        // hiding, the old value is kept, so a shown controller starts its hide animation from
        // visible views and an already hidden one stays hidden.
        this.hidden = this.hidden && !visible;
        resetViews();
        // Set only after resetViews, so it reflects the requested state while the animations run.
        this.hidden = (!visible);
        if (visible) {
            setVisibility(View.VISIBLE);
            animateShow(excludedIds);
            // With autoHide, the controls hide themselves after five seconds and progress polling
            // runs in the meantime. Without it, any queued hide is cancelled and no timer is
            // started.
            if (autoHide) {
                scheduleHide();
                startProgressTimer();
            }
            else {
                invalidateRunnable();
            }
        }
        else {
            invalidateRunnable();
            animateHide(excludedIds);
        }
    }

    /**
     * Only the play button is toggled here; unlike showIndicator, the indicator view itself is
     * left untouched.
     */
    public void setVisibleIndicator(boolean visible) {
        this.playButton.setVisibility(visible ? 4 : 0);
    }

    /**
     * When preview is true, the controller hides the top and centre controls. The bottom layer,
     * time labels, seek bar and the controller itself are excluded from animation, so they keep
     * the visibility resetViews gave them. When preview is false, everything is shown with the
     * same views skipped. Neither case auto-hides.
     */
    public void setVisiblePreview(boolean preview) {
        setVisibleController(!preview, false,
                new int[] { this.bottomControlLayer.getId(), this.currTimeLabel.getId(), this.totalTimeLabel.getId(), this.seekBar.getId(), getId() });
    }

    public void showIndicator(boolean show) {
        // When hidden, the indicator uses 8 (View.GONE) and frees its layout space, while the play
        // button turns INVISIBLE whenever the indicator shows.
        this.indicator.setVisibility(show ? 0 : 8);
        this.playButton.setVisibility(show ? 4 : 0);
    }

    /**
     * Both times are formatted with CommonUtil.convertTime. Progress is position over duration,
     * scaled to the seek-bar max and floored; for example, 30000 of 120000 gives 250 of 1000.
     * Negative results clamp to 0, and a non-positive duration resets the bar to 0 instead of
     * dividing by it.
     */
    public void updateProgress(long position, long duration) {
        setCurrTimeText(CommonUtil.convertTime(position, true));
        setTotalTimeText(CommonUtil.convertTime(duration, true));
        if (duration > 0L) {
            int progress = (int)Math.floor(1.0F * position / duration * this.seekBar.getMax());
            this.seekBar.setProgress(progress > 0 ? progress : 0);
        }
        else {
            this.seekBar.setProgress(0);
        }
    }

    public void setEnableClick(boolean enable) {}
}

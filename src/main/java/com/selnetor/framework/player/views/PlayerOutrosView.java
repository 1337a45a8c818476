/*
 * Shows an end-of-playback overlay that counts down to the next item and offers to play it now or
 * exit. setVisible(true) marks it showing and posts startAnim, which stretches a bar across the
 * view over seven seconds and calls playNext when it ends, so onPlayNext fires on its own if
 * nobody taps. A tap on either button goes through onClick to playNext or onExit, and then
 * stopAnim cancels the bar and disables the buttons. The showing flag is the shared state:
 * playNext acts only while it is true and clears it, so each showing yields at most one
 * onPlayNext.
 */
package com.selnetor.framework.player.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.CommonUtil;

public class PlayerOutrosView extends ConstraintLayout implements View.OnTouchListener, View.OnClickListener {
  public interface OnActionListener {
    void onPlayNext();
    void onExit();
  }

  /**
   * Set by setVisible(true) and cleared by playNext or stopAnim; it gates playNext and keeps a
   * repeated setVisible(true) from restarting the countdown.
   */
  private boolean showing = false;

  private TextView nextText = null;
  private ImageView nextImage = null;
  private LinearLayout nextButton = null;
  private Button exitButton = null;
  private View animView = null;
  /**
   * Must be set before a button is tapped or the countdown ends, because playNext and onClick call
   * it directly.
   */
  public OnActionListener actionListener = null;

  public PlayerOutrosView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public PlayerOutrosView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    // The one-argument constructor reads no attributes, so colors and label change only through
    // the public setters.
    initFromAttributes(attrs);
  }

  public PlayerOutrosView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    initFromStyledAttributes(attrs, defStyleAttr);
  }

  /**
   * Returns the navigation bar height in pixels as real display height minus usable height, e.g.
   * 2400 real and 2280 usable give 120; it is 0 below API 17 or when usable is not smaller. The
   * context must be an Activity.
   */
  private int getSoftButtonsBarHeight() {
    if (Build.VERSION.SDK_INT >= 17) {
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int usableHeight = metrics.heightPixels;
      ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
      int realHeight = metrics.heightPixels;
      return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
    return 0;
  }

  private void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_player_outros, this, false);
    addView(view);


    animView = view.findViewById(R.id.view_player_outros_anim);
    animView.setVisibility(View.GONE);
    nextText = view.findViewById(R.id.view_player_outros_next_text);
    nextImage = view.findViewById(R.id.view_player_outro_next_img);
    nextButton = view.findViewById(R.id.view_player_outros_next_btn);
    exitButton = view.findViewById(R.id.view_player_outros_exit_btn);
    nextButton.setOnClickListener(this);
    exitButton.setOnClickListener(this);
    setOnTouchListener(this);

    ((Activity) context).getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
          // With the navigation bar shown, the next button sits the bar's height plus 20 dp above
          // the bottom: 120 px at density 3.0 rounds to 40 dp, giving 60 dp.
          int marginDp = Math.round(getSoftButtonsBarHeight() / getResources().getDisplayMetrics().density) + 20;
          setBottomMargin(marginDp);
        }
        else {
          setBottomMargin(20);
        }
      }
    });
  }

  private void initFromAttributes(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attr_player_outro);
    setTypeArray(typedArray);
  }

  private void initFromStyledAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attr_player_outro, defStyleAttr, 0);
    setTypeArray(typedArray);
  }

  private void playNext(){
    // Returns when already handled, so tapping next and then the cancelled animation reaching
    // onAnimationEnd cannot fire onPlayNext twice.
    if (!showing) { return; }
    showing = false;
    actionListener.onPlayNext();
    nextButton.setVisibility(View.GONE);
    exitButton.setVisibility(View.GONE);
  }

  private void startAnim() {
    // Scales X from 0 to 1 while Y stays 1, with the default pivot at the left edge, so the bar
    // grows left to right over the seven seconds.
    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
    scaleAnimation.setDuration(7000);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        // Re-enables and shows the buttons that stopAnim disabled and playNext hid during an
        // earlier showing.
        nextButton.setEnabled(true);
        exitButton.setEnabled(true);
        nextButton.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        playNext();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    animView.setVisibility(View.VISIBLE);
    animView.startAnimation(scaleAnimation);
  }

  private void setBottomMargin(int bMargin){
    // bMargin is in dp and is converted to pixels before it is used as a constraint margin.
    float marginPx = CommonUtil.dp2pixel(getContext(), 1.0f * bMargin);

    ConstraintLayout rootLayout = findViewById(R.id.view_player_outros_root_layout);
    ConstraintSet set = new ConstraintSet();
    set.clone(rootLayout);
    // Side 4 is ConstraintSet.BOTTOM: the next button's old bottom constraint is cleared and
    // replaced by one to the parent's bottom, on a copy of the root's constraints that applyTo
    // writes back.
    set.clear(R.id.view_player_outros_next_btn, 4);
    set.connect(R.id.view_player_outros_next_btn, 4, ConstraintSet.PARENT_ID, 4, (int)marginPx);
    set.applyTo(rootLayout);
  }

  private void setTypeArray(TypedArray typedArray) {
    // Styleable index 0 holds the bar color, 1 the next label and 2 the text and icon tint; the
    // colors fall back to the primary and primary text colors.
    int animColor = typedArray.getColor(0, getResources().getColor(R.color.colorPrimary));
    int textColor = typedArray.getColor(2, getResources().getColor(R.color.colorTextPrimary));
    String nextString = typedArray.getString(1);

    setAnimColor(animColor);
    setTextColor(textColor);
    setBtnNextText(nextString);

    typedArray.recycle();
  }

  private void stopAnim() {
    // Cleared before the cancel, so that if cancelling reaches onAnimationEnd, playNext returns
    // without calling onPlayNext.
    showing = false;

    if (animView.getAnimation() != null) { animView.getAnimation().cancel(); }
    nextButton.setEnabled(false);
    exitButton.setEnabled(false);
  }

  public boolean isVisible() { return getVisibility() == View.VISIBLE; }

  /**
   * Consumes every touch that reaches the overlay, so views beneath it receive none.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.view_player_outros_next_btn) {
      playNext();
    }
    else {
      actionListener.onExit();
    }
    stopAnim();
  }

  public void setAnimColor(int color) {
    animView.setBackgroundColor(color);
  }

  public void setBtnNextText(String text) {
    nextText.setText(text);
  }

  public void setOnActionListener(OnActionListener listener) {
    actionListener = listener;
  }

  /**
   * A color of 0 resets the view: the icon tint is cleared and the label returns to the primary
   * text color, so fully transparent cannot be chosen. API 21 and up tint the drawable; older
   * versions use an SRC_IN color filter instead.
   */
  public void setTextColor(int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (color == 0) {
        nextImage.getDrawable().setTintList(null);
        nextText.setTextColor(getContext().getResources().getColor(R.color.colorTextPrimary));
      } else {
        nextImage.getDrawable().setTint(color);
        nextText.setTextColor(color);
      }
    }
    else {
      if (color == 0) {
        nextImage.getDrawable().clearColorFilter();
        nextText.setTextColor(getContext().getResources().getColor(R.color.colorTextPrimary));
      } else {
        nextImage.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        nextText.setTextColor(color);
      }
    }
  }

  public void setVisible(boolean visible) {
    if (visible) {
      if (showing) { return; }
      showing = true;
      setVisibility(View.VISIBLE);
      // startAnim is posted to the main looper instead of running inline, so the animation starts
      // on a later main-thread pass after the visibility change.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() { startAnim(); }
      });
    }
    else {
      setVisibility(View.GONE);
      // Hiding also cancels any running countdown and clears showing, so the next setVisible(true)
      // starts over.
      stopAnim();
    }
  }
}

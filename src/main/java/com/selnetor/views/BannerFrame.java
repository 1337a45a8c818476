/*
 * Rotating banner strip that cycles BannerInfo entries every intervalMillis by sliding two stacked
 * BannerLayer views downward. The layer at Y 0 is the one on show; the other waits one height
 * above, receives the next banner, and both move down one height together, after which the one
 * that left is parked above again. frameCount parity decides which layer gets the next banner and
 * where slideLayersIn places them, while a main-looper Handler drives the cycle through
 * advanceRunnable as long as scheduled is true. Touches tint the visible layer and, on release,
 * report its type and link to OnTouchBannerListener.
 */
package com.selnetor.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.structures.BannerInfo;
import com.selnetor.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class BannerFrame extends ConstraintLayout implements View.OnTouchListener {

    public interface OnTouchBannerListener {
        void onTouch(TYPE bannerType, String target);
    }

    public enum TYPE {
        common,
        live;
    }


    private Handler handler = null;
    private ArrayList<BannerInfo> banners = null;
    public OnTouchBannerListener touchListener;
    /**
     * Pause between advances in milliseconds; each slide itself lasts 1000 ms.
     */
    private int intervalMillis = 5000;
    private BannerLayer firstLayer, secondLayer;
    private int currentIndex = 0;
    /**
     * Even values send the next banner to firstLayer, odd ones to secondLayer.
     */
    private int frameCount = 0;
    private boolean animating = false;
    /**
     * Set once a first banner is on screen; alignLayers does nothing before that.
     */
    private boolean started = false;
    /**
     * True while an advance is posted; stops startAnim and addBannerInfo from posting twice and
     * lets advanceRunnable ignore a run after stopAnim.
     */
    private boolean scheduled = false;
    private boolean touchActive = false;

	public BannerFrame(Context context) {
		super(context);
		initViews();
	}

	public BannerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public BannerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

    /**
     * Of the two layers animated together, only the one ending at or below the bottom runs the end
     * step, so just the outgoing layer is parked above, bumps frameCount and schedules the next
     * advance.
     */
    private void animateLayer(BannerLayer layer, int length, int duration) {
        layer.animate()
            .translationY(length)
            .setDuration(1000)
            .withStartAction(new Runnable() {
                @Override
                public void run() {
                    // Starting a slide drops any press in progress, so a tap spanning a slide
                    // opens nothing.
                    animating = true;
                    layer.setVisibility(VISIBLE);
                    touchActive = false;
                    setTint(false);
                }
            })
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (layer.getY() >= getHeight())
                    {
                        layer.setTranslationY(-getHeight());
                        animating = false;
                        incrementFrameCount();
                        if (banners.size() > 1)
                            scheduleAdvance(intervalMillis);
                        else
                            stopAnim();

                    }
                }
            })
            .start();
    }

    private Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (scheduled == false)
                return;

            // With a single banner this run is the last: the slide still happens, and the end step
            // then stops instead of rescheduling.
            if (banners.size() < 2)
            {
                scheduled = false;
            }

            if (banners.size() > 0) {
                shiftIndex(1);
                setBannerInfo(true);
            }
            else {
                resetAnim();
            }
        }
    };

    private void setBannerInfo(boolean isAnim) {
        // currentIndex must already be in range; shiftIndex and addBannerInfo keep it there.
        BannerInfo info = banners.get(currentIndex);

        if (frameCount % 2 == 0) {
            firstLayer.setBannerInfo(info);
        }
        else {
            secondLayer.setBannerInfo(info);
        }

        // Without animation the banner is shown in place and counts as a finished frame, so the
        // next banner goes to the other layer.
        if (!isAnim) {
            started = true;
            incrementFrameCount();
            if (banners.size() > 1) {
                scheduleAdvance(intervalMillis);
            }
        }
        else {
            slideLayersIn();
        }

    }

    private void setTint(boolean isActive) {
        // Only a layer resting exactly at Y 0 is tinted; mid-slide neither is, so both are
        // cleared.
        if (firstLayer.getY() == 0) {
            firstLayer.setTint(isActive);
        }
        else if (secondLayer.getY() == 0) {
            secondLayer.setTint(isActive);
        }
        else {
            firstLayer.setTint(false);
            secondLayer.setTint(false);
        }
    }

    private void incrementFrameCount() {
        frameCount++;
        // 10000 is even, so wrapping to 0 keeps the parity that picks the next layer.
        if (frameCount > 9999)
            frameCount = 0;
    }

    private void shiftIndex(int delta) {

        if (banners.size() == 0) {
            currentIndex = 0;
            return;
        }

        int index = currentIndex + delta;

        currentIndex = index;

        // Wraps by one step: with 3 banners, index 2 plus 1 gives 0 and index 0 minus 1 gives 2.
        if (index < 0)
            currentIndex = banners.size() - 1;
        else if (index >= banners.size())
            currentIndex = 0;
    }

    private void scheduleAdvance(int millis) {
        handler.postDelayed(advanceRunnable, millis);
        scheduled = true;
    }
	
	private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_banner_frame, this, false);
        addView(view);
        firstLayer = view.findViewById(R.id.banner_layer_first);
        secondLayer = view.findViewById(R.id.banner_layer_second);

        secondLayer.setVisibility(GONE);
        handler = new Handler(Looper.getMainLooper());
        banners = new ArrayList<>();
        setOnTouchListener(this);
	}

    /**
     * Cancelling leaves layers wherever the slide stopped; alignLayers snaps them to rest later.
     */
    private void cancelLayerAnimations() {
        if (animating)
        {
            firstLayer.clearAnimation();
            secondLayer.clearAnimation();
            firstLayer.animate().cancel();
            secondLayer.animate().cancel();
        }
        animating = false;
    }

    private void alignLayers() {

        if (started == false)
            return;

        // Past half height an interrupted slide counts as done: with height 400 and firstLayer at
        // Y 300, it is parked at -400, secondLayer shown at 0 and frameCount advanced. Lower down
        // the slide is rolled back and currentIndex steps back one to match the banner still
        // shown.
        if (firstLayer.getY() > 0 && firstLayer.getY() > getHeight() / 2.0f) {
            firstLayer.setTranslationY(-getHeight());
            secondLayer.setTranslationY(0);
            incrementFrameCount();
        }
        else if (secondLayer.getY() > 0 && secondLayer.getY() > getHeight() / 2.0f) {
            secondLayer.setTranslationY(-getHeight());
            firstLayer.setTranslationY(0);
            incrementFrameCount();
        }
        else if (firstLayer.getY() > 0) {
            firstLayer.setTranslationY(0);
            secondLayer.setTranslationY(-getHeight());
            shiftIndex(-1);
        }
        else if (secondLayer.getY() > 0) {
            secondLayer.setTranslationY(0);
            firstLayer.setTranslationY(-getHeight());
            shiftIndex(-1);
        }
    }
	
	private void slideLayersIn() {
        // Trace: after the first static banner frameCount is 1, so firstLayer stays at 0 and
        // secondLayer, holding the new banner, starts one height above; both then move down one
        // height, bringing secondLayer to 0. An even frameCount mirrors this.
        if (frameCount % 2 != 0) {
            firstLayer.setTranslationY(0);
            secondLayer.setTranslationY(-getHeight());
        }
        else {
            firstLayer.setTranslationY(-getHeight());
            secondLayer.setTranslationY(0);
        }

        animateLayer(firstLayer, (int)(firstLayer.getY() + getHeight()), 1000);
        animateLayer(secondLayer, (int)(secondLayer.getY() + getHeight()), 1000);
	}
	
	/**
	 * Keeps only banners whose image file exists under res/banner and returns false after a reset
	 * when none remain. A running cycle picks up the new list on its next advance; otherwise
	 * several banners start cycling, sliding in if something was already shown, and a single
	 * banner is shown statically.
	 */
	public boolean addBannerInfo(ArrayList<BannerInfo> infos) {
		if (banners.size() > 0) {
			banners.clear();
		}

        String folder = CommonUtil.getFolderPath(getContext(), "res/banner", false);

        for (BannerInfo info : infos) {
            String filePath = info.imageName;
            File file = new File(folder, filePath);

            if (!file.exists()) {
                continue;
            }

            banners.add(info);
        }

		if (banners.size() == 0) {
			resetAnim();
			return false;
		}

        if (currentIndex >= banners.size())
            currentIndex = 0;

        if (scheduled)
            return true;

        if (banners.size() > 1) {
            alignLayers();
            setBannerInfo(started);
        }
        else {
            setBannerInfo(false);
        }
		return true;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A second down while a press is active is refused.
            if (touchActive) return false;

            setTint(true);
            touchActive = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging above the top edge cancels the press, so the later up opens nothing.
            if (event.getY() < 0) {
                setTint(false);
                touchActive = false;

                return false;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchActive)
            {
                BannerInfo info = null;

                // Mid-slide no layer sits at 0, so a release then opens nothing.
                if (firstLayer.getY() == 0)
                    info = firstLayer.getBannerInfo();
                else if (secondLayer.getY() == 0)
                    info = secondLayer.getBannerInfo();

                if (info != null){
                    // type 1 maps to live, any other value to common.
                    touchListener.onTouch(info.type == 1 ? TYPE.live : TYPE.common, info.linkUrl);
                }
            }

            setTint(false);
            touchActive = false;
        }

        // Returning true keeps the later move and up events coming to this listener.
        return true;
    }

    /**
     * Returns to the first banner with firstLayer shown and secondLayer parked one height above.
     */
    public void resetAnim() {
        this.stopAnim();
        currentIndex = 0;
        frameCount = 0;
        started = false;
        firstLayer.setTranslationY(0);
        secondLayer.setTranslationY(-this.getHeight());
    }

    public void setOnTouchBannerListener(OnTouchBannerListener listener) {
        touchListener = listener;
    }
	
	/**
	 * Needs at least two banners and no pending advance; layers are aligned first in case a stop
	 * left them mid-slide.
	 */
	public void startAnim() {
		if (banners.size() < 2)
			return;

        if (scheduled)
            return;

        alignLayers();
        scheduleAdvance(intervalMillis);
	}
	
	public void stopAnim() {
		// Clearing the flag first makes a run already dispatched return at once.
		scheduled = false;
		cancelLayerAnimations();
		handler.removeCallbacks(advanceRunnable);
	}
}

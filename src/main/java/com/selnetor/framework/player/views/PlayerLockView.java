package com.selnetor.framework.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.selnetor.android.app.R;

/**
 * Lock overlay for the player view. A first tap shows a hint and makes the lock unlockable for
 * a short time; a tap within that time notifies the unlock listener.
 *
 */
public class PlayerLockView extends LinearLayout implements View.OnClickListener {

    public interface OnUnlockListener {
       void didUnlock();
    }

    private OnUnlockListener unlockListener = null;

    private ImageView iconView = null;
    private TextView hintView = null;

    private Handler handler = null;
    private boolean unlockable = false;

    public PlayerLockView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayerLockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_player_lock, this, false);
        addView(layout);

        iconView = layout.findViewById(R.id.view_player_lock_icon);
        hintView = layout.findViewById(R.id.view_player_lock_text);

        layout.setOnClickListener(this);
    }

    /**
     * Cancel delay running task.
     */
    private void cancelHideTask() {
        if (handler != null) {
            handler.removeCallbacks(hideHintTask);
        }
        handler = null;
    }

    /**
     * Toggle lock status
     */
    private void setIsUnlockable(boolean isUnlockable) {
        unlockable = isUnlockable;
        setUnLockImage(isUnlockable);
    }

    /**
     * Set appropriate player lock image
     * @param isUnlockable lock type
     */
    private void setUnLockImage(boolean isUnlockable) {
        @DrawableRes int unlockImage = isUnlockable ? R.drawable.player_unlock : R.drawable.player_lock;
        iconView.setImageDrawable(getContext().getResources().getDrawable(unlockImage));
    }

    /**
     * Check whether or not player lock is visible
     * @return view visibility
     */
    public boolean isLockScreen() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (unlockable) {
            if (unlockListener == null) {
                return;
            }
            cancelHideTask();
            unlockListener.didUnlock();
        } else {
            hintView.setVisibility(VISIBLE);
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(hideHintTask, 3000L);
            setIsUnlockable(true);
        }
    }

    /**
     * Dismiss view and remove view elements
     */
    public void onDismissView() {
        cancelHideTask();
        iconView = null;
        hintView = null;
        hideHintTask = null;
        unlockListener = null;
    }

    /**
     * Reset lock screen to locked position
     */
    public void resetLockState() {
        cancelHideTask();
        hintView.setVisibility(GONE);
        setIsUnlockable(false);
    }

    /**
     * Set a delegate object to be called when the user unlocks the lock screen.
     * @param listener listener that will call unlock action
     */
    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    /**
     * Toggle view visibility
     * @param val view visibility to set
     */
    public void setVisible(boolean val) {
        setVisibility(val ? VISIBLE : GONE);
        setEnabled(val);
        if (!val) {
            resetLockState();
        }
    }

    /**
     * Runnable that will hide displayed hint for lock screen
     */
    Runnable hideHintTask = new Runnable() {
        @Override
        public void run() {
            resetLockState();
        }
    };
}

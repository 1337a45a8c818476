package com.selnetor.framework.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

/**
 * A custom view to display playback rate options to user.
 *
 */
public class PlayerOptionView extends ConstraintLayout {

    public PlayerOptionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_player_playbackrate, this, false);
        addView(layout);
    }

    public PlayerOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Set view to be hide or shown to the user.
     * @param visible view visibility flag
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

}

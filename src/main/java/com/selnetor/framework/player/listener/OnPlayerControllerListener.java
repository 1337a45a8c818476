package com.selnetor.framework.player.listener;

import android.view.View;
import android.widget.SeekBar;

/**
 * PlayerController → screen: button clicks, the 500 ms progress tick and the seek bar drag.
 */
public interface OnPlayerControllerListener {

    void onClick(View view);

    void onUpdateProgress();

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}

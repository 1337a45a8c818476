package com.selnetor.framework.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.selnetor.framework.player.enums.PlayerErrorCode;
import com.selnetor.framework.player.enums.PlayerStatus;

/**
 * PlayerManager → screen: progress, state and errors of the current item. Messages are never null.
 */
public interface OnPlayerEventListener {

    void onUpdateProgress(long currPosition, long totalDuration);

    void onPlayerError(String message);

    void onPlayerError(ExoPlaybackException e);

    void onPlayerError(PlayerErrorCode errCode, String message);

    void onPlayerStateChanged(PlayerStatus playerStatus);

    void onLoadingChanged(boolean isLoading);

    void onIsPlayingChanged(boolean isPlaying);

    void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason);

    void onPlayerStateChanged(boolean playReady, int playbackState);

    void onSeekProcessed(boolean isBuffered, long currPosition);

    void onTimelineChanged(Timeline timeline, int reason);

    void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
}

/*
 * Defines one static entry point for each player event a listener can hear about: progress,
 * tracks, timeline, position, play-when-ready, suppression, status, messages, errors, repeat,
 * shuffle and loading. Each method takes the OnPlayerEventListener first, then that event's
 * values, as ExoPlayer types or the framework's PlayerStatus and PlayerErrorCode enums. The class
 * has no fields, so no state is shared between calls and no call order is needed.
 */
package player.notify;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.selnetor.framework.player.enums.PlayerErrorCode;
import com.selnetor.framework.player.enums.PlayerStatus;
import com.selnetor.framework.player.listener.OnPlayerEventListener;

/**
 * Final with only static methods, so it works as a namespace and cannot be subclassed.
 */
public final class PlayerEventNotifier {


    public static void notifyProgress(OnPlayerEventListener listener, long position,long buffered) {
    }

    public static void notifyTracksChanged(OnPlayerEventListener listener, TrackGroupArray trackGroups,TrackSelectionArray trackSelections) {
    }

    public static void notifyTimelineChanged(OnPlayerEventListener listener, Timeline timeline, int timelineChangeReason) {
    }

    public static void notifyPositionChanged(OnPlayerEventListener listener,boolean complete,long totalDuration) {
    }

    public static void notifyPlayWhenReadyChanged(OnPlayerEventListener listener,boolean playWhenReady, int reason) {
    }

    public static void notifyPlaybackSuppressionReasonChanged(OnPlayerEventListener listener,int playbackSuppressionReason) {
    }

    public static void notifyStatusChanged(OnPlayerEventListener listener, PlayerStatus status) {
    }

    public static void notifyMessage(OnPlayerEventListener listener, String message) {
    }

    /**
     * One of two error paths: this one takes the framework's PlayerErrorCode with a text message,
     * while notifyPlayerError below takes ExoPlayer's ExoPlaybackException as it is.
     */
    public static void notifyErrorCode(OnPlayerEventListener listener, PlayerErrorCode errorCode,String message) {
    }

    public static void notifyPlayerError(OnPlayerEventListener listener,ExoPlaybackException error) {
    }

    public static void notifyRepeatModeChanged(OnPlayerEventListener listener,int repeatMode) {
    }

    public static void notifyShuffleModeChanged(OnPlayerEventListener listener,boolean shuffleModeEnabled) {
    }

    public static void notifyLoadingChanged(OnPlayerEventListener listener,boolean isLoading) {
    }
}

/*
 * Drives video playback of one current PlayerItem on a shared ExoPlayer instance shown in a
 * PlayerView, and reports state, progress and errors to a single OnPlayerEventListener. Items of
 * the stream movie types first fetch a license token over HTTP, then get a DRM session from
 * WelmelixManager before their media source is built; other items are built and prepared directly.
 * Host lifecycle calls drive the flow: onResume stores the play-when-ready flag and calls play,
 * which creates the player on demand, while onPause and onStop release the player and drop the
 * connectivity receiver. Audio focus changes, a connectivity broadcast and ExoPlayer callbacks can
 * each pause or restart playback, and playback errors are recorded to Crashlytics and posted as a
 * text report.
 */
package com.selnetor.framework.player.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.welmelix.WelmelixManager;
import com.selnetor.framework.welmelix.WelmelixOnEventListener;
import com.selnetor.framework.welmelix.WelmelixResponse;
import com.selnetor.framework.player.enums.PlayerErrorCode;
import com.selnetor.framework.player.enums.PlayerStatus;
import com.selnetor.framework.player.listener.OnPlayerEventListener;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.player.struct.PlayTime;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.util.JsonParser;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Player callbacks reach this class through the playerListener field, which createPlayer registers
 * on each new player.
 */
public class PlayerManager implements Player.EventListener {

    /**
     * Filled lazily by getInstance; the constructor is public too, so callers that build their own
     * object get one that is not stored here.
     */
    public static PlayerManager instance = null;

    private Context context = null;
    private AudioManager audioManager = null;

    private OnPlayerEventListener eventListener = null;
    private SimpleExoPlayer player = null;
    private PlayerView playerView = null;
    private PlayerItem currentItem = null;

    /**
     * Consumed by play(): it is handed to the player once and then reset to true, so a false
     * passed to onResume holds back only the next start. requestAudioFocus also sets it to false
     * when focus is delayed.
     */
    private Boolean playWhenReady = true;
    /**
     * releasePlayer sets this to 1.0, so the setPlaybackRate(1.0f) in createPlayer matches it and
     * returns before touching the new player.
     */
    private float playbackRate = 0;

    private WelmelixManager welmelixManager = null;
    private BroadcastReceiver connectivityReceiver = null;

    /**
     * Double-checked creation under the class lock; the context is replaced on every call, even
     * for an existing instance, so resources, receiver registration and the Activity cast in
     * setSecure use the latest caller's context.
     */
    public static PlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager(context);
                }
            }
        }
        instance.context = context;

        return instance;
    }

    /**
     * Field initializers run before this body, so welmelixEventListener is already set when it is
     * handed to WelmelixManager.
     */
    public PlayerManager(Context context) {
        this.context = context;
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        welmelixManager = WelmelixManager.getInstance(context);
        welmelixManager.setOnEventListener(welmelixEventListener);
        welmelixManager.initialize();
    }


    /**
     * Posts the user, app token, content id, extra data and device id for a Widevine license
     * token. The callback checks, in order, a 2xx status, a non-empty parsed body, the response
     * success flag, a DRM session, a media source carrying a media item and a live player; the
     * first failing check sends onPlayerError and stops. For example a 403 reply reports its
     * message and nothing is prepared.
     */
    private void requestLicense() {
        JsonParser jsonParser = JsonParser.getInstance();
        ContentValues data = new ContentValues();
        data.put("user_id", currentItem.getUserId());
        data.put("app_token", PreferenceManager.getInstance(this.context).getString("app_token"));
        data.put("content_id", currentItem.getCid());
        data.put("data", currentItem.getExtraData());
        data.put("optional_id", CommonUtil.getDeviceId(context));
        data.put("platform", "and");
        data.put("drmType", "Widevine");

        ContentValues cookies = new ContentValues();
        cookies.put("user_id", currentItem.getUserId());
        cookies.put("platform", "and");

        WebClient webClient = new WebClient(this.context, "https://www.lessonbox.example/app/member/get_license_token", data, cookies, true, true, data1 -> {

            int resCode = data1.statusCode;
            // Both bounds are inclusive, so 200 and 299 pass while 199 and 300 fail.
            if (resCode < 200 || resCode > 299) {
                if (eventListener != null) {
                    eventListener.onPlayerError(data1.message);
                }
                return;
            }

            HashMap<String, Object> item = jsonParser.parseResult(data1.body);
            if (item == null || item.isEmpty()) {
                if (this.eventListener != null) {
                    eventListener.onPlayerError(data1.message);
                }
                return;
            }

            WelmelixResponse welmelixRes = new WelmelixResponse(item);
            if (!welmelixRes.isSuccess()) {
                // An empty server message falls back to the generic unknown-error string.
                String message = welmelixRes.getMessage().isEmpty() ? context.getString(R.string.err_unknown) : welmelixRes.getMessage();
                if (this.eventListener != null) {
                    eventListener.onPlayerError(message);
                }
                return;
            }

            PlayerMediaSourceBuilder sb = new PlayerMediaSourceBuilder(this.context);
            sb.setUrl(currentItem.getContentUrl());

            DrmSessionManager drmSessionManager = welmelixManager.getDrmSession(currentItem.getContentUrl(), welmelixRes.getToken());
            if (drmSessionManager == null) {
                if (this.eventListener != null) {
                    eventListener.onPlayerError(context.getString(R.string.msg_error_failed_init_drm));
                }
                return;
            }


            MediaSource mediaSource = sb.getMediaSource(drmSessionManager);

            if (mediaSource == null || mediaSource.getMediaItem() == null) {
                if (this.eventListener != null) {
                    eventListener.onPlayerError(context.getString(R.string.error_player_missed_mediasource));
                }
                return;
            }

            // Checked just before use, since releasePlayer sets player to null and may have run
            // before this callback.
            if (this.player == null) {
                if (this.eventListener != null) {
                    eventListener.onPlayerError(context.getString(R.string.msg_error_failed_init_drm));
                }
                return;
            }

            // Passing true resets the start position, which is why the saved position is applied
            // by an explicit seek after prepare.
            this.player.setMediaSource(mediaSource, true);
            this.player.prepare();

            if (this.currentItem.getPosition() > 0) {
                this.player.seekTo(this.currentItem.getPosition());
            }

        });

        webClient.execute();
    }

    /**
     * Returns zeros when there is no player, so callers can read position and duration without
     * their own null check.
     */
    public PlayTime getCurrTime() {
        if (this.player == null) {
            return new PlayTime(0,0);
        }

        long currentTime = this.player.getCurrentPosition();
        long totalTime = this.player.getDuration();

        return new PlayTime(currentTime, totalTime);
    }

    public PlayerItem getCurrentItem() {
        return this.currentItem;
    }

    public void getMetadata() {
        if (this.player == null) {
            return;
        }

        this.player.getAnalyticsCollector();
    }

    public float getPlaybackRate() {
        return this.playbackRate;
    }

    public Player getPlayer() {
        return this.player;
    }

    public PlayerView getPlayerView() {
        return this.playerView;
    }

    /**
     * The three excluded states leave only STATE_READY, so this is true only when the player is
     * ready and set to play, not while it buffers.
     */
    public boolean isPlaying() {
        return this.player != null && this.player.getPlaybackState() != Player.STATE_IDLE
                && this.player.getPlaybackState() != Player.STATE_ENDED && this.player.getPlaybackState() != Player.STATE_BUFFERING
                && this.player.getPlayWhenReady();
    }

    /**
     * Saves the current position into the item so the next prepare seeks back to it.
     */
    public void onPause() {
        if (this.player != null) {
            // currentItem is read without a check here, so this path expects an item to be set
            // whenever a player exists.
            this.currentItem.setPoisition(this.player.getCurrentPosition());
        }

        if (this.playerView != null) {
            this.playerView.onPause();
        }

        releasePlayer();
        unregisterReceiver();
    }

    /**
     * play() runs before registerReceiver because registerReceiver returns early while player is
     * null, and play is what creates it.
     */
    public void onResume(Boolean playWhenReady) {
        LOG.d("[player] onResume: " + (playWhenReady ? "true" : "false"));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || this.player == null) {
            if (this.playerView != null) {
                this.playerView.onResume();
            }
        }

        this.playWhenReady = playWhenReady;

        play();
        registerReceiver();
    }

    /**
     * Same teardown as onPause but without saving the position into the current item.
     */
    public void onStop() {
        if (this.playerView != null) {
            this.playerView.onPause();
        }

        releasePlayer();
        unregisterReceiver();
    }

    /**
     * Needs setPlayerView to have been called first, since the new player is attached to
     * playerView directly. The listener is added before audio focus is requested, and on refusal
     * the player is released again and an error is reported, leaving player null.
     */
    public void createPlayer() {
        releasePlayer();
        registerReceiver();

        this.player = new SimpleExoPlayer.Builder(context).build();
        this.playerView.setPlayer(this.player);

        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        player.setPlayWhenReady(this.playWhenReady);

        this.player.addListener(playerListener);

        // A delayed grant counts as success here; requestAudioFocus has already held playback
        // paused in that case.
        if (requestAudioFocus() == false) {
            releasePlayer();
            if (this.eventListener != null) {
                this.eventListener.onPlayerError(this.context.getString(R.string.error_failed_audio_focus));
            }

            return;
        }

        setPlaybackRate(1.0f);
        preparePlay();
    }

    /**
     * Only clears playWhenReady; the player, its media and position stay in place so play() can
     * continue from there.
     */
    public void pause() {
        if (this.player == null) {
            return;
        }

        if (this.player.getPlayWhenReady()) {
            this.player.setPlayWhenReady(false);
        }
    }

    /**
     * Acts only when there is no player or isPlaying() is false, so calling it during playback
     * does nothing. Without a current item it defers to nextPlay and goes no further.
     */
    public void play() {
        if (this.player == null || !isPlaying()) {
            if (this.currentItem == null) {
                nextPlay(false);
            } else {
                // check network connection
                if (this.currentItem.isWebContents() && CommonUtil.getConnectNetwork(this.context) == 0) {
                    // Web content needs the network, so the start is refused with the
                    // disconnected-network code instead of creating a player.
                    if (this.eventListener != null) {
                        this.eventListener.onPlayerError(PlayerErrorCode.DISCONNECTED_NETWORK, this.context.getString(R.string.err_disconnect_network));
                    }

                    return;
                }

                // createPlayer also prepares the media; an existing player only gets the stored
                // rate reapplied, which returns early when it is unchanged.
                if (this.player == null) {
                    createPlayer();
                } else {
                    setPlaybackRate(this.playbackRate);
                }

                // createPlayer already reported the failure
                if (this.player == null) {
                    return;
                }

                // Local content starts without a license check; web content starts only when
                // WelmelixManager reports a valid license for the content id, otherwise an error
                // is reported and the player stays paused.
                if (!this.currentItem.isWebContents() || welmelixManager.isValidLicense(this.currentItem.getCid())) {
                    this.player.setPlayWhenReady(this.playWhenReady);
                    this.playWhenReady = true;
                } else {
                    if (this.eventListener != null) {
                        this.eventListener.onPlayerError(this.context.getString(R.string.error_invalid_drm_license));
                    }
                }

            }
        }
    }

    /**
     * Stream types go through the license request, which prepares the player later from its
     * callback; every other type is prepared right away on the existing player, so player must be
     * non-null when this runs.
     */
    public void preparePlay() {
        PlayerItemQueue.getInstance();

        if (this.currentItem == null) {
            nextPlay(false);
            return;
        }

        switch (this.currentItem.getMovieType()) {
            case STREAM:
            case STREAM_CLIP:
            case STREAM_SCHEME:
                preparePlayWithDrm();
                break;

            default:
                PlayerMediaSourceBuilder sb = new PlayerMediaSourceBuilder(this.context);
                sb.setUrl(this.currentItem.getContentUrl());

                MediaSource mediaSource = sb.getMediaSource();

                if (mediaSource == null) {

                    if (this.eventListener != null) {
                        eventListener.onPlayerError(context.getString(R.string.error_player_missed_mediasource));
                    }

                    return;
                }

                this.player.setMediaSource(mediaSource, true);
                this.player.prepare();

                if (this.currentItem.getPosition() > 0) {
                    this.player.seekTo(this.currentItem.getPosition());
                }

                break;
        }
    }


    /**
     * Drops any previous license before asking for a new one, and refuses to start the request
     * when offline.
     */
    public void preparePlayWithDrm() {
        if (welmelixManager != null) {
            welmelixManager.removeLicense();
        }

        if (CommonUtil.getConnectNetwork(this.context) == 0) {
            if (this.eventListener != null) {
                eventListener.onPlayerError(PlayerErrorCode.DISCONNECTED_NETWORK, context.getString(R.string.err_disconnect_network));
            }

            return;
        }

        requestLicense();
    }

    /**
     * The null check on connectivityReceiver keeps a second registration from happening, and
     * unregisterReceiver clears it so a later call can register again.
     */
    public void registerReceiver() {
        if (this.connectivityReceiver != null || this.context == null || this.player == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only a lost connection matters, and only while the current item is web content;
                // regaining the network does not resume playback.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) == false
                        || currentItem == null || currentItem.isWebContents() == false || CommonUtil.getConnectNetwork(context) != 0
                    ) {
                    return;
                }

                // Reports the error only when playback was actually set to run, so repeated
                // broadcasts while paused stay silent.
                if (player != null && player.getPlayWhenReady()) {
                    pause();

                    if (eventListener != null) {
                        eventListener.onPlayerError(PlayerErrorCode.DISCONNECTED_NETWORK, context.getString(R.string.err_disconnect_network));
                    }
                }
            }
        };

        this.context.registerReceiver(this.connectivityReceiver, filter);
    }


    /**
     * Pauses before releasing, resets the stored rate and gives up audio focus, then detaches the
     * listener so the released player sends no more callbacks. The DRM license is removed as well,
     * so the next DRM start must request a new one.
     */
    public void releasePlayer() {
        pause();

        this.playbackRate = 1.0f;
        audioManager.abandonAudioFocus(audioFocusListener);

        if (this.player != null) {
            this.player.removeListener(playerListener);
            this.player.release();
            this.player = null;
        }

        if (this.welmelixManager != null) {
            this.welmelixManager.removeLicense();
        }
    }

    /**
     * Negative targets become a seek to 0 and targets past the duration are ignored with no
     * progress update. A seek-bar seek calls play() 500 ms later on the main looper, so playback
     * picks up again after the user lets go.
     */
    public void seekTo(long value, boolean isFromSeekBar) {
        if (this.player == null) {
            return;
        }

        PlayTime currentTime = this.getCurrTime();
        if (value < 0.f) {
            this.player.seekTo(0);
        } else if (value > currentTime.getDuration()) {
            return;
        } else {
            this.player.seekTo(value);
        }

        if (this.eventListener != null) {
            // Reports the requested value with the duration read before the seek, e.g.
            // seekTo(30000) on a 60000 ms video reports 30000 of 60000.
            this.eventListener.onUpdateProgress(value, currentTime.getDuration());
        }

        if (isFromSeekBar) {
            PlayerManager self = this;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> self.resumeAfterSeek(), 500);
        }
    }

    private void resumeAfterSeek() {
        play();
    }

    /**
     * Moves back 10 seconds and clamps at the start, e.g. position 7000 becomes -3000 and is sent
     * as seekTo(0).
     */
    public void seekToBackward(boolean isFromSeekBar) {
        PlayTime currentTime = this.getCurrTime();
        long position = currentTime.getPosition();
        position -= 10 * 1000;

        if (position < 0) {
            seekTo(0, isFromSeekBar);
        } else {
            seekTo(position, isFromSeekBar);
        }
    }

    /**
     * Moves forward 10 seconds only if that stays within the duration, e.g. position 55000 of
     * 60000 gives 65000, so nothing happens rather than a jump to the end.
     */
    public void seekToForward(boolean isFromSeekBar) {
        PlayTime currentTime = this.getCurrTime();
        long totalTime = currentTime.getDuration();
        long position = currentTime.getPosition();
        position += 10 * 1000;

        if (position > totalTime) {
            return;
        }

        seekTo(position, isFromSeekBar);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Releases the running player before swapping the item, so the next play() builds a fresh
     * player and prepares the new item.
     */
    public void setPlayInfo(PlayerItem item, boolean useCheckWeb, boolean isAutoNext) {
        releasePlayer();
        this.currentItem = item;
    }

    public void setPlayInfo(String contentId, boolean useCheckWeb, boolean isAutoNext) {
    }

    /**
     * Skips when there is no player or the rate is unchanged; the rate is recorded even on
     * versions below Lollipop, where it is not sent to the player.
     */
    public void setPlaybackRate(float playbackRate) {
        if (this.player == null || this.playbackRate == playbackRate) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackParameters playbackParams = new PlaybackParameters(playbackRate);
            player.setPlaybackParameters(playbackParams);
        }

        this.playbackRate = playbackRate;
    }

    /**
     * Turns off the built-in controller and touch handling, fits video inside the view, and
     * enables secure output, so it has to run before createPlayer attaches a player.
     */
    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;

        this.playerView.setUseController(false);
        this.playerView.setEnabled(false);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        this.setSecure(true);
    }

    /**
     * Casts the context to Activity and the video surface to SurfaceView, so it needs an Activity
     * context and a PlayerView backed by a SurfaceView. FLAG_SECURE is only ever set here, never
     * cleared.
     */
    public void setSecure(boolean isSecure) {
        if (this.playerView == null) {
            return;
        }

        if (isSecure) {
            ((Activity)this.context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        ((SurfaceView)this.playerView.getVideoSurfaceView()).setSecure(isSecure);
    }

    /**
     * Removes the head of the queue when canNextPlay allows it and returns whether it did.
     */
    public boolean nextPlay(boolean isAutoplay) {
        if (this.canNextPlay() == false) {
            return false;
        }

        PlayerItemQueue.getInstance().removeItem(0);
        return true;
    }

    /**
     * With one item or an empty queue this returns false, so nextPlay leaves the queue alone.
     */
    public boolean canNextPlay() {
        PlayerItemQueue itemQueue = PlayerItemQueue.getInstance();
        LOG.d("queue count: " + itemQueue.getCount());

        //전체 size가 2개 이상이면 현재꺼는 재생중이니 다음꺼가 있다
        return itemQueue.getCount() > 1;
    }

    /**
     * Safe to call repeatedly; the field is cleared so a second call does nothing.
     */
    public void unregisterReceiver() {
        if (this.connectivityReceiver != null && this.context != null) {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }

    /**
     * A gain restarts playback through play() and a full or transient loss pauses it; any other
     * change, such as a loss that allows ducking, is ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LOG.d("onAudioFocusChanged: " + focusChange);

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    play();
                    return;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    return;

                default:
                    return;
            }
        }
    };

    /**
     * On Android O and later the request is built with media attributes and accepts a delayed
     * grant; older versions use the stream-based call. A delayed result returns true but sets
     * playWhenReady to false on both the field and any player, so playback waits.
     */
    private boolean requestAudioFocus() {
        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.media.AudioAttributes mPlaybackAttributes = new android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAcceptsDelayedFocusGain(true)
                    .build();

            result = audioManager.requestAudioFocus(audioFocusRequest);

        } else {
            result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        LOG.d("set audio focus result: " + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
            this.playWhenReady = false;
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
            return true;
        }
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    /**
     * Forwards license errors to the listener as player errors; success messages are only logged.
     */
    WelmelixOnEventListener welmelixEventListener = new WelmelixOnEventListener() {
        @Override
        public void onError(String message) {
            if (eventListener != null) {
                eventListener.onPlayerError(message);
            }
        }

        @Override
        public void onSuccess(String message) {
            LOG.d("[WelmelixOnEvent] " + message);
        }
    };



    /**
     * Joins the stack trace with the stored user id, defaulting to "unknown", the app version and
     * the OS and device build fields into one plain-text report.
     */
    private String buildErrorReport(Throwable error)
    {
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();

        return "### Lessonbox Error Report ###\n" +
                "* ErrorType: playbackError\n" +
                "\n" + exceptionAsString + "\n" +
                "### Device Information ###\n" +
                "User Id: " + PreferenceManager.getInstance(context).getString("mid", "unknown") + "\n" +
                "Platform: Android\n" +
                "App Ver: " + CommonUtil.getAppVersion(context) + "\n" +
                "OS Ver: " + Build.VERSION.RELEASE + "\n" +
                "SDK: " + Build.VERSION.SDK_INT + "\n" +
                "Device: " + Build.DEVICE + "\n" +
                "Model: " + Build.MODEL;

    }

    /**
     * The report is sent as form data under "err"; the reply is only logged, so a failed upload
     * changes nothing else.
     */
    private void sendErrorReport(String report)
    {
        //네트워크 이상시 전송안함
        if(CommonUtil.getConnectNetwork(context) == 0)
        {
            return;
        }

        String url = String.format("%s/device/error_report", "https://www.lessonbox.example/app");

        ContentValues data = new ContentValues();
        data.put("err", report);
        data.put("platform", "and");

        WebClient webClient = new WebClient(context, url, data, null, false, data1 -> logResponse(data1));

        webClient.execute();
    }

    /**
     * Static, so the callback holds no reference to the manager.
     */
    private static void logResponse(HttpResponseData data) {
        LOG.d("UncaughtException", data.statusCode + " / " + data.message);
    }



    //--------------------------------------------------
    // Player.Listener
    //--------------------------------------------------
    private Player.Listener playerListener = new Player.Listener() {
        // READY maps to play or playReady depending on the player's playWhenReady at that moment;
        // ENDED also removes the DRM license so a replay needs a new license.
        @Override
        public void onPlaybackStateChanged(int state) {
            if (eventListener == null) {
                return;
            }

            switch (state) {
                case Player.STATE_IDLE:
                    eventListener.onPlayerStateChanged(PlayerStatus.idle);

                    break;

                case Player.STATE_BUFFERING:
                    eventListener.onPlayerStateChanged(PlayerStatus.buffering);

                    break;

                case Player.STATE_READY:
                    boolean playWhenReady = player != null ? player.getPlayWhenReady() : false;
                    eventListener.onPlayerStateChanged(playWhenReady ? PlayerStatus.play : PlayerStatus.playReady);

                    break;

                case Player.STATE_ENDED:
                    eventListener.onPlayerStateChanged(PlayerStatus.ended);

                    if (welmelixManager != null) {
                        welmelixManager.removeLicense();
                    }

                    break;
            }
        }

        // Sends play or pause as well, so a listener can see play both from here and from the
        // READY state above.
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            LOG.d("onIsPlayingChanged isPlaying: " + (isPlaying ? "true" : "false"));

            if (eventListener == null) {
                return;
            }

            eventListener.onPlayerStateChanged(isPlaying ? PlayerStatus.play : PlayerStatus.pause);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            LOG.d("[player] onPlayWhenReadyChanged: " + playWhenReady + " / reason: " + reason);
        }

        // Passes timeline changes straight through, for example for the listener to read the
        // duration.
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            LOG.d("onTimelineChanged reason: " + reason);

            if (eventListener == null) {
                return;
            }

            eventListener.onTimelineChanged(timeline, reason);
        }

        // Crashlytics recording and the error report happen even when no listener is set; the
        // listener gets a fixed suspend message, not the exception text.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LOG.e("LessonboxPlayer", "on player error: " + error.getLocalizedMessage() + " / msg: " + error.getMessage());

            //Firebase Crashlytics Exception
            FirebaseCrashlytics.getInstance().recordException(error);

            //에러 리포트 전송
            sendErrorReport(buildErrorReport(error));

            if (eventListener == null) {
                return;
            }

            eventListener.onPlayerError(context.getString(R.string.error_player_suspend_play));
        }
    };

}

/*
 * Singleton that plays one remote radio item at a time through ExoPlayer and reports its state to
 * a media-session listener and to app broadcasts. initPlayInfo stores the context and calls
 * initPlayer, which builds a media source, prepares the player, seeks to the item's start time,
 * asks for audio focus and, if granted, starts playback and a one-second timer. On the main
 * thread, that timer uploads a play bookmark to the server once 30 or more seconds have passed.
 * play, pause, seekTo and the player's own callbacks send broadcasts and push a
 * PlaybackStateCompat through updateState. releasePlayer tears everything down, and the context
 * must be set by initPlayInfo before the other calls use it.
 */
package com.selnetor.framework.radio.manager;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.util.JsonParser;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RadioPlayerManager {
    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class, and
     * the JVM's class initialisation makes that creation happen once even across threads.
     */
    private static class RadioPlayerManagerHolder {
        public static final RadioPlayerManager instance = new RadioPlayerManager();
    }

    public static RadioPlayerManager getInstance() {
        return RadioPlayerManagerHolder.instance;
    }

    /**
     * Releases the player first, because releasePlayer still needs the context for the audio
     * manager and the receiver. Then it clears the fields, so the kept instance needs a new
     * initPlayInfo before it can play again.
     */
    public static void destroy() {
        RadioPlayerManager manager = getInstance();
        if (manager != null) {
            manager.releasePlayer();

            manager.context = null;
            manager.playInfo = null;
            manager.player = null;
            manager.mediaSource = null;
        }
    }

    /**
     * Set only by initPlayInfo; used for data sources, broadcasts, receivers, preferences and the
     * network check.
     */
    private android.content.Context context = null;

    /**
     * Last state given to updateState; getPlaybackActions reads it to choose the allowed
     * media-session actions.
     */
    private int playbackState = PlaybackStateCompat.STATE_NONE;

    /**
     * Position in milliseconds, taken from the start time or a seek and reset to 0 when the item
     * ends; updateState reports it when no player exists.
     */
    private long savedPosition = 0;
    /**
     * Recreated on each start because a cancelled Timer cannot be scheduled again.
     */
    private Timer progressTimer = null;
    /**
     * Seconds of play sent in bookmarks since the timer last started; each startProgressTimer
     * resets it to 0.
     */
    private long totalPlayTime = 0;
    /**
     * Wall-clock milliseconds of the last bookmark upload or timer start; uploadBookmark measures
     * its checkTime from here.
     */
    private long lastTickTime = 0;

    /**
     * Speed applied whenever playback starts; releasePlayer resets it to 1.0.
     */
    private float playbackRate = 1.0f;

    public interface OnRadioPlaybackServiceListener {
        void onUpdateState(PlaybackStateCompat playerState);
    }

    public OnRadioPlaybackServiceListener playbackServiceListener = null;

    private RadioPlayInfo playInfo = null;
    private SimpleExoPlayer player = null;
    private MediaSource mediaSource = null;

    private BroadcastReceiver headsetReceiver = null;

    /**
     * Stored and returned for callers; nothing else in this class reads it.
     */
    private Class<?> targetClass = null;

    /**
     * Prepends a fixed host to the relative path and picks the source type from the last path
     * segment's extension through Util.inferContentType. For example, a path ending in .m3u8
     * becomes HLS, one ending in .mpd becomes DASH, and anything else, such as .mp3, goes through
     * the progressive factory.
     */
    private MediaSource buildMediaSource(String url_fragment) {
        String url = String.format("%s%s", "https://radio.lesson-host.example", url_fragment);
        Uri uri = Uri.parse(url);

        String fname = uri.getLastPathSegment();
        // getLastPathSegment gives null when the URI has no path segments; the empty string then
        // infers as TYPE_OTHER, so progressive is used.
        int type = Util.inferContentType(fname != null ? fname : "");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context);

        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from the playlist data alone, without
                // first downloading media chunks.
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
            default:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
        }

        return mediaSource;
    }

    /**
     * Builds the action bitmask for the current playbackState. Playing offers pause, stop and seek
     * but not play; paused offers play and stop but not pause; stopped offers play and pause but
     * not stop. Any other state also offers the play-pause toggle, and only the playing state
     * allows seeking.
     */
    private long getPlaybackActions(){
        long actions;

        switch (playbackState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions = PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions = PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_SEEK_TO |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions = PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
                break;
            default:
                actions = PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
                break;
        }

        return actions;
    }

    /**
     * Cancelling first means only one timer ticks at a time; after stopProgressTimer the field is
     * null, so a new Timer is always made here.
     */
    private void startProgressTimer() {
        stopProgressTimer();

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        totalPlayTime = 0;
        lastTickTime = System.currentTimeMillis();
        // Fixed-delay schedule with no initial delay: the first tick runs at once, then one runs
        // each second.
        progressTimer.schedule(new TimerTask() {
            private void updateProgress() {
                // The timer may have been cancelled, or the player released, between posting this
                // and running it.
                if (progressTimer == null || player == null) {
                    return;
                }

                // If playback stopped without going through pause, the timer stops itself.
                // Otherwise uploadBookmark decides, since it ignores ticks until 30 seconds have
                // gathered.
                if (!player.getPlayWhenReady()) {
                    stopProgressTimer();
                } else {
                    uploadBookmark(true);
                }
            }

            @Override
            public void run() {
                // Each tick is posted to the main looper so the player and fields are handled on
                // the same thread as the other main-thread calls.
                new Handler(Looper.getMainLooper()).post(this::updateProgress);
            }
        }, 0, 1000);
    }

    /**
     * Only logs the server's result code and message; non-200 responses and empty bodies are
     * ignored.
     */
    private static void onBookmarkResponse(HttpResponseData result) {
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            HashMap<String, Object> params = JsonParser.getInstance().parseResult(result.body);

            if (params != null && !params.isEmpty()) {
                String str_result = String.format("%s / %s", params.get("result_code"), params.get("result_msg"));
                LOG.d("radio_player", "updateBookmark :" +str_result);
            }
        }
    }

    /**
     * Unregisters any earlier receiver so repeated initPlayer calls do not stack registrations; a
     * failed unregister is only logged.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver != null) {
            try {
                context.unregisterReceiver(headsetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            headsetReceiver = null;
        }

        // 이어폰 플러그를 꽂거나 뺄때 호출되는 부분
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Only the headset-plug action below does any work; the noisy-audio and media-browser
        // actions arrive but are left empty.
        intentFilter.addAction("android.media.browse.MediaBrowserService");

        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                if (intent.getAction().equals("android.media.browse.MediaBrowserService")) {
                    // 미디어 브라우저 서비스
                }
                else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    // 오디오 노이지

                }
                else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // 이어폰 플러그 연결
                    int state = intent.getIntExtra("state", -1);
                    // The state extra is 0 for unplugged and 1 for plugged; a missing extra reads
                    // as -1 and takes the default branch. Unplugging pauses, which also uploads a
                    // bookmark, and routes sound to the speaker.
                    switch (state) {
                        case 0:
                            // 이어폰 없음
                            // 미디어 멈춤 처리
                            pause();
                            audioManager.setSpeakerphoneOn(true);
                            break;
                        case 1:
                            // 이어폰 있음
                            audioManager.setSpeakerphoneOn(false);
                            break;
                        default:
                            audioManager.setSpeakerphoneOn(true);
                            break;
                    }
                }
            }
        };

        context.registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Safe to call repeatedly; it does nothing once the field is null.
     */
    private void stopProgressTimer() {
        if (progressTimer == null) {
            return;
        }

        progressTimer.cancel();
        progressTimer = null;
    }

    /**
     * Callers make sure player is non-null: the timer and pause both check it first. Timer calls
     * only upload after 30 seconds, while pause passes false so its final upload is never
     * throttled.
     */
    private void uploadBookmark(boolean timer) {
        // 네트워크 연결이 없으면 업로드하지 않는다
        if (CommonUtil.getConnectNetwork(context) == 0) {
            return;
        }

        // Without an item there is nothing to report, so the timer is stopped too.
        if (playInfo == null) {
            stopProgressTimer();
            return;
        }

        // Whole seconds since the last tick, cut down by integer division. For example, 45.9 s
        // gives 45; totalPlayTime grows by 45 and lastTickTime resets to now, so the 0.9 s
        // remainder is not counted.
        long checkTime = (System.currentTimeMillis() - lastTickTime) / 1000;
        if (timer && checkTime < 30L) {
            return;
        }

        totalPlayTime += checkTime;
        lastTickTime = System.currentTimeMillis();

        // 현재 재생위치 초단위 처리. 99.99 -> 99 처리
        long currentPosition = (long) Math.floor(player.getCurrentPosition() * 1.0f / 1000);

        // The login key from preferences and the numeric fields all go to the server as decimal
        // strings.
        String loginKey = PreferenceManager.getInstance(context).getString("mid");
        ContentValues contentValues = new ContentValues();
        contentValues.put("mid", loginKey);
        contentValues.put("index", String.format("%d", playInfo.index));
        contentValues.put("rbIdx", String.format("%d", playInfo.rbIdx));
        contentValues.put("currentTime", String.format("%d", currentPosition));
        contentValues.put("checkTime", String.format("%d", checkTime));
        contentValues.put("playTime", String.format("%d", totalPlayTime));
        contentValues.put("platform", "and");

        String url = String.format("%s/membership/proc_radio_bookmark", "https://www.lesson-host.example/app");
        WebClient webClient = new WebClient(context, url, contentValues, null, true, RadioPlayerManager::onBookmarkResponse);
        webClient.execute();
    }

    /**
     * Regaining focus resumes through play, and any loss of focus pauses; other changes such as
     * ducking are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LOG.d("radio_player", "onAudioFocusChanged: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    play();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
            }
        }
    };

    /**
     * On API 26 and up it uses AudioFocusRequest with media and music attributes and accepts a
     * delayed gain; older versions use the stream-based call. Only AUDIOFOCUS_REQUEST_GRANTED
     * counts, so a delayed grant returns false, and playback then starts later when the listener
     * gets AUDIOFOCUS_GAIN and calls play.
     */
    private boolean requestAudioFocus() {
        boolean isFocusGained = false;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ret = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAcceptsDelayedFocusGain(true)
                    .build();

            ret = am.requestAudioFocus(audioFocusRequest);
        }
        else {
            ret = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        LOG.d("radio_player", "set audio focus result: " + ret);

        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            isFocusGained = true;
        }

        return isFocusGained;
    }

    private RadioPlayerManager() {
    }

    /**
     * Milliseconds; 0 when no player exists.
     */
    public long getCurrentTime() {
        if (player == null) {
            return 0L;
        }

        return player.getCurrentPosition();
    }

    /**
     * Uses the item's thumbnail file from the local thumb folder, or the bundled drawable when the
     * name is empty, the file is missing or decoding gives null. The duration string must be
     * numeric, because Long.parseLong throws otherwise.
     */
    public MediaMetadataCompat getMediaMetadata() {
        if (playInfo == null) {
            return null;
        }

        Bitmap bitmap = null;
        if (!playInfo.thumbnail.isEmpty()) {
            String storePath = CommonUtil.getFolderPath(context, "res/membership/thumb", false);
            File thumbFile = new File(storePath, playInfo.thumbnail);
            if (thumbFile.exists()) {
                bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.radio_thumbnail);
        }

        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.format("%d", playInfo.index))
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, playInfo.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, playInfo.title)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Long.parseLong(playInfo.duration))
                .build();
    }

    public RadioPlayInfo getPlayInfo() {
        return playInfo;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    /**
     * Milliseconds from the player, which can be C.TIME_UNSET before the duration is known.
     */
    public long getTotalTime() {
        if (player == null) {
            return 0;
        }

        return player.getDuration();
    }

    /**
     * playInfo is replaced only after the player is built. If initPlayer fails, the old player has
     * already been released while the old item stays stored.
     */
    public boolean initPlayInfo(android.content.Context context, RadioPlayInfo info) {
        if (info == null) {
            return false;
        }

        this.context = context;
        if (this.initPlayer(context, info) == false) {
            return false;
        }

        playInfo = info;
        sendBroadcast(SelneTorBroadcast.RADIO_INIT_INFO);

        return true;
    }

    /**
     * Uses the context argument for the player, but buildMediaSource, focus and receivers read the
     * context field, so that field must be set first, as initPlayInfo does. Releasing the old
     * player pauses it, which uploads a bookmark for the item still in playInfo.
     */
    public boolean initPlayer(android.content.Context context, RadioPlayInfo playInfo) {
        if (player != null) {
            releasePlayer();
        }

        if (playInfo.mediaPath.isEmpty()) {
            return false;
        }

        mediaSource = buildMediaSource(playInfo.mediaPath);
        if (mediaSource == null) {
            return false;
        }

        SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        newPlayer.addListener(playerEventListener);
        newPlayer.setMediaSource(mediaSource, true);
        newPlayer.prepare();

        // prepare() 를 한 후 seekTo 메서드로 시간정보를 설정하고 play 를 시작한다.
        long position = Long.parseLong(playInfo.startTime) * 1000L;
        savedPosition = position;
        if (position > 0) {
            newPlayer.seekTo(position);
        }

        // Without focus the player stays prepared but paused, and no timer runs; the focus
        // listener can start it later.
        if (this.requestAudioFocus()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParameters params = new PlaybackParameters(playbackRate);
                newPlayer.setPlaybackParameters(params);
            }

            newPlayer.setPlayWhenReady(true);
            startProgressTimer();
        }

        registerHeadsetReceiver();

        player = newPlayer;

        return true;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Does nothing when there is no player, playback is already stopped, or the item has ended, so
     * repeated calls do not upload or broadcast again. The timer is stopped before the upload, so
     * the upload covers the time since the last tick.
     */
    public void pause() {
        if (player == null || !player.getPlayWhenReady() || player.getPlaybackState() == Player.STATE_ENDED) {
            return;
        }

        // 미디어 재생 중지 처리
        player.setPlayWhenReady(false);
        LOG.d("radio_player", "onPause");
        stopProgressTimer();

        // 재생 정보를 서버에 업로드한다.
        uploadBookmark(false);

        sendBroadcast(SelneTorBroadcast.RADIO_ONPAUSE);
        updateState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * When the player was released, for example after the item ended, it is rebuilt from the
     * stored item and seeks to the item's startTime, not savedPosition. isPlaying is false while
     * buffering, so a call during buffering restarts the timer and resets totalPlayTime.
     */
    public void play() {
        if ((player == null && playInfo == null) || (player != null && player.isPlaying())) {
            return;
        }

        if (player == null) {
            initPlayer(context, playInfo);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParameters params = new PlaybackParameters(playbackRate);
                player.setPlaybackParameters(params);
            }

            player.setPlayWhenReady(true);
            startProgressTimer();
        }

        sendBroadcast(SelneTorBroadcast.RADIO_ONPLAY);
        updateState(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * pause runs while the player still exists so the last bookmark can read its position. After
     * the item ends, pause returns early on STATE_ENDED, so no upload happens. The receiver field
     * is cleared only if unregistering succeeds, and the timer is stopped even when there is no
     * player.
     */
    public void releasePlayer() {
        if (player != null) {
            // 미디어 재생 중지 처리
            this.pause();

            player.release();
            player = null;

            playbackRate = 1.0f;
            updateState(PlaybackStateCompat.STATE_STOPPED);

            AudioManager am = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
            am.abandonAudioFocus(audioFocusListener);

            // 이어폰 처리 리스너 종료
            if (headsetReceiver != null) {
                try {
                    context.unregisterReceiver(headsetReceiver);
                    headsetReceiver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        stopProgressTimer();
    }

    /**
     * Relative seek in seconds, limited to the range from 0 to the duration. For example, at 10000
     * ms a value of -15 gives -5000, which becomes 0; when the duration is C.TIME_UNSET, only the
     * lower limit applies.
     */
    public void seekTo(int value) {
        if (player == null || playInfo == null) {
            return;
        }

        long currentPosition = player.getCurrentPosition();
        long delta = value * 1000;
        long position = currentPosition + delta;
        long duration = player.getDuration();
        position = position < 0 ? 0 : position;
        position = (duration != C.TIME_UNSET && position > duration) ? duration : position;

        seekTo(position);
        savedPosition = position;
        sendBroadcast(SelneTorBroadcast.RADIO_UPDATE_INFO);
    }

    /**
     * Absolute seek in milliseconds; savedPosition follows so updateState can report it once the
     * player is gone.
     */
    public void seekTo(long value) {
        if (player == null || playInfo == null) {
            return;
        }

        player.seekTo(value);
        savedPosition = value;
        sendBroadcast(SelneTorBroadcast.RADIO_UPDATE_INFO);
    }

    /**
     * All radio events share one action string; the enum in the "action" extra tells receivers
     * which event it is. The context must already be set.
     */
    public void sendBroadcast(SelneTorBroadcast action) {
        Intent intent = new Intent(SelneTorBroadcast.BROADCAST_ACTION_RADIO.getValue());
        intent.putExtra("action", action);
        context.sendBroadcast(intent);
    }

    public void setOnPlaybackServiceListener(OnRadioPlaybackServiceListener listener) {
        this.playbackServiceListener = listener;
    }

    /**
     * Ignored below API 23, which matches the API 23 check used when playback starts. With no
     * player the value is only stored and is applied on the next initPlayer or play.
     */
    public void setPlaybackRate(float value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (value == playbackRate) {
            return;
        }

        if (player != null) {
            PlaybackParameters params = new PlaybackParameters(value);
            player.setPlaybackParameters(params);
        }

        playbackRate = value;
    }

    public void setTargetClass(Class<?> value) {
        this.targetClass = value;
    }

    /**
     * The field is stored before getPlaybackActions runs, because that method reads it. With no
     * player, a playing state reports an unknown position and any other state reports
     * savedPosition; the elapsedRealtime timestamp lets the session extrapolate from there.
     */
    public void updateState(int playbackState) {
        this.playbackState = playbackState;

        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(this.getPlaybackActions());

        long currentPosition = 0;
        if (player != null) {
            currentPosition = player.getCurrentPosition();
        }
        else if (savedPosition >= 0) {
            currentPosition = (this.playbackState == PlaybackStateCompat.STATE_PLAYING ? PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN : savedPosition);
        }

        builder.setState(playbackState, currentPosition, 1f, SystemClock.elapsedRealtime());

        if (playbackServiceListener != null) {
            playbackServiceListener.onUpdateState(builder.build());
        }
    }

    /**
     * Player callbacks. A ready state with playWhenReady set broadcasts play and pushes
     * STATE_PLAYING. An end resets savedPosition, releases the player, which pushes STATE_STOPPED,
     * and then broadcasts stop. An error pauses, which also uploads a bookmark if playback was on.
     */
    public com.google.android.exoplayer2.Player.EventListener playerEventListener = new com.google.android.exoplayer2.Player.EventListener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            LOG.d("radio_player", "onIsPlayingChanged isPlaying: " + (isPlaying ? "true" : "false"));
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_IDLE:
                    LOG.d("radio_player", "on player state changed: idle");
                    break;
                case Player.STATE_BUFFERING:
                    LOG.d("radio_player", "on player state changed: buffering");
                    break;
                case Player.STATE_READY:
                    LOG.d("radio_player", String.format("on player state changed: ready => playWhenReady: %s" , (player.getPlayWhenReady() ? "true" : "false")));
                    if (player.getPlayWhenReady()) {
                        sendBroadcast(SelneTorBroadcast.RADIO_ONPLAY);
                        updateState(PlaybackStateCompat.STATE_PLAYING);
                    }
                    break;
                case Player.STATE_ENDED:
                    LOG.d("radio_player", "on player state changed: end");
                    savedPosition = 0;
                    RadioPlayerManager.this.releasePlayer();
                    sendBroadcast(SelneTorBroadcast.RADIO_ONSTOP);
                    break;
                default:
                    LOG.d("radio_player", "on player state changed: unknown");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LOG.d("radio_player", "on player error: " + error.getLocalizedMessage());
            RadioPlayerManager.this.pause();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            LOG.d("radio_player", "onTimelineChanged reason: " + reason);
        }
    };
}

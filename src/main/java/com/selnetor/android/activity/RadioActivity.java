/*
 * Drives the full-screen radio player: onCreate binds the views, reads the current track from the
 * RadioPlayerManager singleton and wires the controls. The screen is kept current through three
 * channels: a once-per-second Timer that refreshes progress on the main thread, a broadcast
 * receiver for radio state and comment-count actions, and a MediaControllerCompat callback
 * attached to the MediaBrowserManager subclass. Play, pause and seek go through the browser
 * manager's transport controls, while playback rate is set directly on the player manager. The
 * lifecycle pairs each resource: the receiver is registered in onCreate and unregistered in
 * onDestroy, the browser connects in onStart and disconnects in onStop, and the timer runs from
 * onResume until onPause. The seeking flag is shared by the seek bar callbacks and updateProgress,
 * so timer ticks don't move the thumb while the user drags it.
 */
package com.selnetor.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnetor.android.app.R;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.manager.MediaBrowserManager;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.service.MediaPlayerService;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.structures.CommentData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView leftGradient = null;
    private ImageView rightGradient = null;

    private SeekBar progressBar = null;

    private TextView currTimeText = null;
    private TextView totalTimeText = null;
    private TextView titleText = null;
    private TextView subTitleText = null;
    private TextView commentCountText = null;

    private ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private ImageButton backwardButton = null;
    private ImageButton commentButton = null;
    private ImageButton closeButton = null;

    private Button playbackRateButton = null;

    /**
     * Singleton player state, assigned in onCreate before loadPlayInfo runs; the null checks in
     * the other methods guard calls made before that.
     */
    private RadioPlayerManager playerManager = null;
    /**
     * Null whenever no refresh timer is running; stopTimer and startTimer keep at most one Timer
     * alive at a time.
     */
    private Timer progressTimer = null;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, updateProgress
     * still refreshes the time labels but leaves the bar where the user's finger put it.
     */
    private boolean seeking = false;

    /**
     * Created at the end of onCreate, so anything that runs earlier in onCreate, such as
     * loadPlayInfo, must not use it.
     */
    private MediaBrowserManager browserManager = null;

    /**
     * Timer.cancel drops any pending ticks; clearing the field makes repeated calls harmless and
     * lets startTimer always begin from a clean state.
     */
    private void stopTimer(){
        if(progressTimer == null)
            return;

        progressTimer.cancel();
        progressTimer = null;
    }

    /**
     * Both registered actions arrive here: the comment action is recognised by its action string,
     * and every other intent is treated as a radio event whose kind is carried in the "action"
     * extra.
     */
    BroadcastReceiver receiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent){
            if(intent.getAction().equals(SelneTorBroadcast.BROADCAST_ACTION_COMMENT.getValue())){
                if (intent.getExtras() == null) {
                    return;
                }
                // A count of zero or less empties and hides the badge; unlike loadPlayInfo, this
                // path shows the number without capping it at 99.
                if (intent.getExtras().containsKey("comment_count")) {
                    int count = intent.getExtras().getInt("comment_count");
                    commentCountText.setText((count > 0) ? String.format("%d", count) : "");
                    commentCountText.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
                }
            }
            else {
                LOG.d("radio", "on receive broadcast");

                // The extra holds the SelneTorBroadcast enum itself, so it is read with
                // getSerializableExtra and cast back before the switch.
                SelneTorBroadcast action = (SelneTorBroadcast) intent.getSerializableExtra("action");
                switch(action){
                    case RADIO_ONSTOP:
                        resetProgress();
                        break;

                    case RADIO_ONPAUSE:
                        stopTimer();
                        updatePlayButton();
                        break;

                    // Restarting the timer with no delay refreshes progress right away and then
                    // every second while playback runs.
                    case RADIO_ONPLAY:
                        startTimer(0);
                        updatePlayButton();
                        break;

                    case RADIO_ONBUFFERING:
                        showIndicator(true);
                        break;

                    case RADIO_ONREADY:
                        showIndicator(false);
                        break;

                    case RADIO_INIT_INFO:
                        loadPlayInfo();
                        break;

                    case RADIO_UPDATE_INFO:
                        updateProgress();
                        break;

                    default:
                        updatePlayButton();
                        break;
                }
            }
        }
    };

    /**
     * Calls stopTimer first so a restart never leaves two timers ticking. Ticks run on the Timer's
     * own thread; for example, startTimer(1000) refreshes first after one second and then each
     * second after that.
     */
    private void startTimer(int delay){
        stopTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask(){
            @Override
            public void run(){
                // The view updates in updateProgress must run on the UI thread, so each tick is
                // handed to the main looper instead of touching views from the Timer thread.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run(){
                        updateProgress();
                    }
                });
            }
        }, delay, 1000);
    }

    /**
     * One receiver listens for both actions; onReceive tells them apart by the action string.
     */
    private void registerBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(SelneTorBroadcast.BROADCAST_ACTION_RADIO.getValue());
        filter.addAction(SelneTorBroadcast.BROADCAST_ACTION_COMMENT.getValue());
        registerReceiver(receiver, filter);
    }

    /**
     * Used on the stop event: the bar and label go to zero and the rate label goes back to 1.0×.
     * Only the label changes; the player's actual rate is not set here.
     */
    private void resetProgress(){
        stopTimer();

        currTimeText.setText("00:00");

        progressBar.setProgress(0);
        updatePlaybackRateText(1.f);

        updatePlayButton();
    }

    /**
     * Works in milliseconds: the current position plus sec × 1000, clamped to the track. For
     * example, at 10,000 ms a −15 s seek gives −5,000, which is clamped to 0.
     */
    private void seekBySeconds(long sec){
        if(playerManager == null)
            return;

        // calc seek position and validate
        long seekTo = playerManager.getCurrentTime() + (sec * 1000);
        long last = playerManager.getTotalTime();

        if(seekTo < 0)
            seekTo = 0;

        // The upper clamp applies only when the total is known (greater than 0); for example,
        // total 60,000 and current 50,000 with +15 s gives 65,000, which is clamped to 60,000.
        if(last > 0 && seekTo > last)
            seekTo = last;

        // The transport controls may be null when the media browser isn't connected, in which case
        // the seek is silently skipped.
        if(browserManager.getTransportControls() != null)
            browserManager.getTransportControls().seekTo(seekTo);

    }

    /**
     * Cycles the rate 1.0 → 1.25 → 1.5 → 1.75 → 2.0 → 1.0. Because each test uses >, a rate
     * between two steps moves to the step after the bracket it falls in: for example, 1.3 is above
     * 1.25 and becomes 1.75. Any rate of 1.0 or below becomes 1.25. The method does nothing below
     * API 23, which matches the button only being shown there.
     */
    private void togglePlaybackRate(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if(playerManager == null)
            return;

        float rate = playerManager.getPlaybackRate();
        if(rate > 1.75f){
            playerManager.setPlaybackRate(1.f);
            updatePlaybackRateText(1.f);
        }
        else if(rate > 1.5f){
            playerManager.setPlaybackRate(2.f);
            updatePlaybackRateText(2.f);
        }
        else if(rate > 1.25f){
            playerManager.setPlaybackRate(1.75f);
            updatePlaybackRateText(1.75f);
        }
        else if(rate > 1.f){
            playerManager.setPlaybackRate(1.5f);
            updatePlaybackRateText(1.5f);
        }
        else{
            playerManager.setPlaybackRate(1.25f);
            updatePlaybackRateText(1.25f);
        }
    }

    /**
     * Uses the same thresholds as togglePlaybackRate, so an off-step rate shows the next label up;
     * for example, 1.3 is labelled "1.5×".
     */
    private void updatePlaybackRateText(float rate){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if(rate > 1.75f){
            playbackRateButton.setText("2.0×");
        }
        else if(rate > 1.5f){
            playbackRateButton.setText("1.75×");
        }
        else if(rate > 1.25f){
            playbackRateButton.setText("1.5×");
        }
        else if(rate > 1.f){
            playbackRateButton.setText("1.25×");
        }
        else{
            playbackRateButton.setText("1.0×");
        }
    }

    /**
     * Runs from onCreate and again on the RADIO_INIT_INFO broadcast. It fills in the labels,
     * refreshes progress and the play button, and restarts the timer if the player is already
     * playing.
     */
    private void loadPlayInfo(){
        RadioPlayInfo playInfo = playerManager.getPlayInfo();
        if(playInfo == null)
            return;

        // An empty title or artist leaves the text that is already shown instead of blanking it.
        if(!playInfo.title.isEmpty())
            titleText.setText(playInfo.title);
        if(!playInfo.artist.isEmpty())
            subTitleText.setText(playInfo.artist);

        // The badge is capped at two digits: for example, 150 comments shows "99". If comments is
        // null, the badge is left unchanged.
        if(playInfo.comments != null){
            int c = playInfo.comments.totalCount;
            if(c > 0)
                commentCountText.setText(String.format("%d", Math.min(c, 99)));
            else
                commentCountText.setText("");
        }

        updateProgress();
        updatePlayButton();
        // if state already play, start timer
        if(playerManager.isPlaying())
            startTimer(1000);

        // Syncs the rate label with the player's current rate, since the rate may have been
        // changed before this screen opened.
        updatePlaybackRateText(playerManager.getPlaybackRate());
    }

    /**
     * Shows the pause icon while the player is playing and the play icon otherwise. An
     * IllegalStateException raised while swapping the icon is printed and the old icon stays.
     */
    private void updatePlayButton(){
        if(playerManager == null)
            return;

        try{
            if(playerManager.isPlaying())
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_btn_pause_round_white));
            else
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_btn_play_round_white));
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Skips everything until a track is loaded. The time labels are formatted by
     * CommonUtil.convertTime from the millisecond values.
     */
    private void updateProgress(){
        if(playerManager == null)
            return;

        if(playerManager.getPlayInfo() == null)
            return;

        long curr = playerManager.getCurrentTime();
        long total =   playerManager.getTotalTime();

        currTimeText.setText(CommonUtil.convertTime(curr, true));
        totalTimeText.setText(CommonUtil.convertTime(total, true));

        // Returning here keeps the user's drag position; the labels above have already been
        // updated.
        if(seeking == true)
            return;

        if(total > 0){
            // Scales the position to the bar's max: with curr 30,000, total 120,000 and a max of
            // 1,000, p = 250. A negative p is shown as 0, and an unknown total (0 or less) also
            // puts the bar at 0.
            float p = ((float)curr / total) * progressBar.getMax();
            LOG.d("radio", "update progress percetage : " + p);
            progressBar.setProgress((p > 0.f) ? (int)p : 0);
        }
        else
            progressBar.setProgress(0);
    }

    /**
     * Reports RESULT_OK to the caller before finishing; the back key and the close button both end
     * here.
     */
    private void exitPlayer(){
        setResult(RESULT_OK);
        finish();

        // Called after finish so the exit uses the fade-out animation and the screen underneath
        // has no enter animation.
        overridePendingTransition(0, R.anim.drag_fade_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 9 is the comment screen launched from onClick. The returned "comment_count"
        // string replaces the badge text as is. Any other result, including code 9 with a non-OK
        // result, goes to the superclass.
        if(resultCode == RESULT_OK && requestCode == 9){
            // if comment change, must refresh comment play count
            if(data != null)
                if(data.getStringExtra("comment_count") != null)
                    commentCountText.setText(data.getStringExtra("comment_count"));
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        exitPlayer();
    }

    @Override
    public void onClick(View v){
        // Every button depends on the player manager, so clicks are ignored until it exists.
        if(playerManager == null)
            return;

        switch(v.getId()){
            // click play/pause button
            case R.id.radio_btn_play:
                // The timer is stopped and the icon updated right away rather than waiting for the
                // pause broadcast, which repeats the same updates when it arrives.
                if(playerManager.isPlaying()){
                    browserManager.getTransportControls().pause();
                    stopTimer();
                }
                else{
                    // A result of 0 from getConnectNetwork shows a popup and returns before play
                    // is sent, so the timer is not started either.
                    if(getConnectNetwork() == 0){
                        showPopup("", getResources().getString(R.string.retry_connect_network), getResources().getString(R.string.btn_ok), null);
                        return;
                    }

                    browserManager.getTransportControls().play();
                    startTimer(0);
                }
                updatePlayButton();
                break;

            // click seek backward 15 sec
            case R.id.radio_btn_backward:
                seekBySeconds(-15);
                break;

            // click seek forward 15 sec
            case R.id.radio_btn_forward:
                seekBySeconds(15);
                break;

            // click show focused comment
            case R.id.radio_btn_comment:
                RadioPlayInfo info = playerManager.getPlayInfo();
                if(info == null)
                    return;

                // Opens the comment screen for the current track's index using request code 9, the
                // code that onActivityResult matches.
                Intent intent = new Intent(RadioActivity.this, CommentActivity.class);
                intent.putExtra("comment_data", new CommentData(2, info.index));
                startActivityForResult(intent, 9);
                overridePendingTransition(R.anim.slide_in_up, 0);
                break;

            // click close player
            case R.id.radio_btn_close:
                exitPlayer();
                break;

            default:
                // Reached only by a view that registered this listener but isn't matched by any
                // case above.
                showPopup("", "unkonow button", getString(R.string.btn_ok), null);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        ImageView bg = findViewById(R.id.radio_bg);
        leftGradient = findViewById(R.id.radio_left_gradient);
        rightGradient = findViewById(R.id.radio_right_gradient);

        // gradients are shown on tablets only
        if(CommonUtil.isTablet(this)){
            leftGradient.setVisibility(View.VISIBLE);
            rightGradient.setVisibility(View.VISIBLE);
        }
        else{
            leftGradient.setVisibility(View.GONE);
            rightGradient.setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.radio_progressbar);

        LinearLayout textLayer = findViewById(R.id.radio_text_layer);
        currTimeText = findViewById(R.id.radio_curr_time);
        totalTimeText = findViewById(R.id.radio_total_time);
        titleText = findViewById(R.id.radio_title);
        subTitleText = findViewById(R.id.radio_sub_title);
        commentCountText = findViewById(R.id.radio_comment_count);

        playButton = findViewById(R.id.radio_btn_play);
        backwardButton = findViewById(R.id.radio_btn_backward);
        forwardButton = findViewById(R.id.radio_btn_forward);
        commentButton = findViewById(R.id.radio_btn_comment);
        closeButton = findViewById(R.id.radio_btn_close);
        playbackRateButton = findViewById(R.id.radio_playback_rate);
        // Below API 23 the rate button gets no click handler and keeps whatever visibility the
        // layout gives it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            playbackRateButton.setVisibility(View.VISIBLE);
            playbackRateButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    togglePlaybackRate();
                }
            });
        }

        // The selected state lets a marquee-ellipsized TextView scroll long titles.
        titleText.setSelected(true);
        subTitleText.setSelected(true);

        playButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);

        // loadPlayInfo must run after playerManager is assigned, because it calls the manager
        // without a null check.
        playerManager = RadioPlayerManager.getInstance();
        loadPlayInfo();
        registerBroadcastReceiver();

        // The application context is used so the browser connection doesn't hold a reference to
        // this activity.
        browserManager = new MediaBrowserConnection(getApplicationContext());
        browserManager.registerCallback(new MediaBrowserListener());
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // The timer is stopped here too, because a Timer thread left running would keep posting
        // updates for a destroyed screen.
        stopTimer();

        // unregister broadcast receiver
        if(receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Progress refreshes run only while the screen is in the foreground; onResume restarts
        // them.
        stopTimer();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        LOG.d("radio", "onProgressChanged: " + progress);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        startTimer(0);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setRequestedOrientation(int requestedOrientation){
        // On API 26 exactly, orientation requests are ignored; on every other version they are
        // passed through.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Paired with onDisConnect in onStop, so the media browser is connected only while the
        // activity is visible.
        browserManager.onConnect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){
        LOG.d("radio", "onStartTrackingTouch");
        seeking = true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        browserManager.onDisConnect();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
        LOG.d("radio", "onStopTrackingTouch : " + seekBar.getProgress());
        if(playerManager == null)
            return;

        // Cleared before seeking so the next timer tick moves the bar from the new position.
        seeking = false;

        long total = playerManager.getTotalTime();
        try{
            MediaControllerCompat.TransportControls controls = browserManager.getTransportControls();
            // Multiplies before dividing so the long arithmetic keeps precision: with a total of
            // 120,000, progress 250 and a max of 1,000, it seeks to 30,000 ms. Any exception, such
            // as a null controls object, is printed and the seek is dropped.
            controls.seekTo(total * seekBar.getProgress() / seekBar.getMax());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds to MediaPlayerService; when the browser delivers children, each one is queued on the
     * media controller and playback is prepared.
     */
    private class MediaBrowserConnection extends MediaBrowserManager{
        private MediaBrowserConnection(Context context){
            super(context, MediaPlayerService.class);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children){
            super.onChildrenLoaded(parentId, children);
            LOG.d("radio_player", "MediaBrowserConnection onChildrenLoaded : " + children.size());

            // Each child's description is appended to the session queue in the order it was
            // received.
            MediaControllerCompat mediaController = getMediaController();
            for(MediaBrowserCompat.MediaItem item : children)
                mediaController.addQueueItem(item.getDescription());

            // Prepare is called only after the whole batch is queued, so the player sees the full
            // list.
            mediaController.getTransportControls().prepare();
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat controller){
        }
    }

    /**
     * Receives session callbacks from the browser manager; the title, artist and play icon are
     * kept current, while the queue and session-destroyed callbacks only delegate to the base
     * class.
     */
    private class MediaBrowserListener extends MediaControllerCompat.Callback{
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata){
            if(metadata == null)
                return;

            LOG.d("radio_player", "MediaBrowserListener onMetadataChanged : " + metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

            // Session metadata overwrites the labels set by loadPlayInfo, including with empty
            // values.
            titleText.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            subTitleText.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state){
            if(state != null)
                state.getState();

            LOG.d("radio_player", "MediaBrowserListener onPlaybackStateChanged : " + state);

            // Called for every state change, including a null state, and updatePlayButton reads
            // the player manager rather than the state passed in.
            updatePlayButton();
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue){
            super.onQueueChanged(queue);
        }

        @Override
        public void onSessionDestroyed(){
            super.onSessionDestroyed();
        }
    }
}

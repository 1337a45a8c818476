/*
 * Shows a compact radio player bar with a title, a thumbnail, and play/pause and forward buttons.
 * Commands go through a MediaBrowserManager connection to MediaPlayerService's transport controls.
 * The displayed state is read from the RadioPlayerManager instance and refreshed on local radio
 * broadcasts and media controller callbacks. A tap on the bar itself, tracked by onTouch with a
 * highlight overlay, calls OnRadioBottomListener.onClickDetail. initView connects and registers
 * the receiver; detaching the view or removing a child tears both down and clears mediaBrowser,
 * and the next attach rebuilds them.
 */
package com.selnetor.framework.radio.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selnetor.android.app.R;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.manager.MediaBrowserManager;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.service.MediaPlayerService;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;

import java.io.File;
import java.util.List;

public class RadioPlayerView extends ConstraintLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Invoked when a press on the bar ends with ACTION_UP while play info exists.
     */
    public interface OnRadioBottomListener
    {
        void onClickDetail();
    }

    private RadioPlayerManager playerManager = null;
    private ImageView thumbView = null;
    private TextView titleView = null;
    private ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private View highlightView = null;
    /**
     * True from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or a move outside the bar's height. It
     * drives the highlight and decides whether ACTION_UP counts as a tap.
     */
    private boolean pressed = false;
    private MediaBrowserManager mediaBrowser = null;
    public OnRadioBottomListener bottomListener = null;

    /**
     * Reads the serializable "action" extra and ignores anything that is not a SelneTorBroadcast.
     * RADIO_INIT_INFO triggers a full refresh; every other value only updates the play button.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LOG.d("radio", "on receive broadcast");
            Object extra = intent.getSerializableExtra("action");
            if(!(extra instanceof SelneTorBroadcast))
                return;
            SelneTorBroadcast cmd = (SelneTorBroadcast)extra;
            switch(cmd)
            {
                case RADIO_INIT_INFO:
                    refreshPlayerInfo();
                    break;
                default:
                    updatePlayButton();
                    break;
            }
        }
    };

    public RadioPlayerView(Context context) {
        super(context);
        initView(context);
    }

    private void registerReceiver2(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(SelneTorBroadcast.BROADCAST_ACTION_RADIO.getValue());
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void updateHighlight()
    {
        highlightView.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing without play info. An empty title keeps the previous text. A thumbnail name
     * that points to no existing file under res/membership/thumb leaves the previous image, while
     * an empty name restores the default drawable. The current playing flag is then reported back
     * through updateState as PLAYING or PAUSED before the button is redrawn.
     */
    private void refreshPlayerInfo()
    {
        RadioPlayInfo info = playerManager.getPlayInfo();
        if(info == null)
            return;

        if(!info.title.isEmpty()){
            titleView.setText(info.title);
        }
        if(!info.thumbnail.isEmpty()){
            String thumbDir = CommonUtil.getFolderPath(getContext(), "res/membership/thumb", false);
            File thumbnail = new File(thumbDir, info.thumbnail);
            if(thumbnail.exists()){
                thumbView.setImageDrawable(Drawable.createFromPath(thumbnail.getAbsolutePath()));
            }

        }else{
            thumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.radio_thumbnail));
        }

        if(playerManager.isPlaying()) {
            playerManager.updateState(PlaybackStateCompat.STATE_PLAYING);
        }else{
            playerManager.updateState(PlaybackStateCompat.STATE_PAUSED);
        }
        updatePlayButton();
    }
    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. Here
     * that is only printed, so the repeated calls from onDetachedFromWindow and onViewRemoved do
     * not crash.
     */
    private void unregisterReceiver2(){
        try {
            if(receiver != null){
                getContext().unregisterReceiver(receiver);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. An IllegalStateException
     * raised during the check is printed and leaves the icon unchanged.
     */
    private void updatePlayButton()
    {
        try {
            if (playerManager.isPlaying()) {
                playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_btn_pause_round));
            } else {
                playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_btn_play_round));
            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs from every constructor. Views must be bound before the receiver is registered and
     * refreshPlayerInfo runs, because both paths write to titleView, thumbView and playButton.
     */
    public void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, inflate returns the layout's own root, which the findViewById
        // calls below search after addView attaches it.
        View layout = inflater.inflate(R.layout.view_radio_bottom_player, this, false);
        addView(layout);
        this.playerManager = RadioPlayerManager.getInstance();
        mediaBrowser = new MediaBrowserConnection(context.getApplicationContext());
        mediaBrowser.registerCallback(new MediaBrowserListener());
        mediaBrowser.onConnect();
        titleView = (TextView)layout.findViewById(R.id.radio_player_title);
        titleView.setSelected(true);
        thumbView = (ImageView)layout.findViewById(R.id.radio_player_thumb);
        playButton = (ImageButton)layout.findViewById(R.id.radio_player_btn_play);
        forwardButton = (ImageButton)layout.findViewById(R.id.radio_player_btn_forward);
        highlightView = layout.findViewById(R.id.radio_player_highlight);
        highlightView.setVisibility(View.GONE);
        // The touch listener on the whole bar handles the tap-to-detail gesture, while the two
        // buttons handle their own clicks.
        this.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        registerReceiver2();
        refreshPlayerInfo();
    }

    @Override
    public void onClick(View v) {
        // When the player is playing, this pauses it. Otherwise it refuses to play while
        // CommonUtil reports no network (0), showing a red Snackbar and returning early. The icon
        // update afterwards reflects playerManager right away; controller callbacks update it
        // again later.
        if(v.getId() == R.id.radio_player_btn_play){
            if(playerManager.isPlaying()){
                mediaBrowser.getTransportControls().pause();
            }else{
                if (CommonUtil.getConnectNetwork(getContext()) == 0) {
                    Snackbar snackbar =
                            Snackbar.make(this, getContext().getResources().getString(R.string.err_disconnect_network),
                                    Snackbar.LENGTH_LONG);
                    // setBackground exists from API 16. Older levels fall back to
                    // setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        snackbar.getView().setBackground(getResources().getDrawable(R.drawable.shape_title_gradient));
                    else
                        snackbar.getView().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_gradient));
                    ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.default_red));
                    snackbar.show();
                    return;
                }
                mediaBrowser.getTransportControls().play();

            }
            updatePlayButton();
        }
        else if(v.getId() == R.id.radio_player_btn_forward){
            if(playerManager == null)
                return;
            // Adds 15000 to the current time and clamps the result. Negative values become 0, and
            // values past the total are capped only when a total is known (greater than 0).
            // Example: current 50000 and total 60000 give 65000, clamped to 60000; with a total of
            // 0 the seek target stays 65000.
            long current = playerManager.getCurrentTime() + 15000;
            long total = playerManager.getTotalTime();
            if(current < 0)
                current = 0;
            if(total > 0 && current > total)
                current = total;
            // The seek is sent only when transport controls are available.
            if(mediaBrowser.getTransportControls() != null)
                mediaBrowser.getTransportControls().seekTo(current);
        }
    }

    /**
     * initView has already connected, so on the first attach mediaBrowser is non-null and nothing
     * happens. After a detach has cleared it, reattaching rebuilds the connection and the receiver
     * and refreshes the display.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mediaBrowser == null){
            mediaBrowser = new MediaBrowserConnection(getContext().getApplicationContext());
            mediaBrowser.registerCallback(new MediaBrowserListener());
            mediaBrowser.onConnect();
            registerReceiver2();
            refreshPlayerInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing mediaBrowser after disconnecting is what lets onAttachedToWindow detect that it
        // must reconnect.
        unregisterReceiver2();
        mediaBrowser.onDisConnect();
        mediaBrowser = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the later MOVE, UP and CANCEL events arrive
        // here.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            pressed = true;
            updateHighlight();
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(!pressed)
                return false;
            LOG.d("radio", "getY : " + event.getY() + " / " + getMeasuredHeight() + " / max: " + getMaxHeight() + "/ min: " + getMinHeight() );
            // Only the vertical position is checked. Leaving the bar's height ends the press, so a
            // later ACTION_UP is not treated as a tap.
            if(event.getY() < 0 || event.getY() > getMeasuredHeight()){
                pressed = false;
                updateHighlight();
                return false;
            }
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            if(!pressed)
                return false;
            // The detail callback fires only when a listener is set and play info exists.
            if(bottomListener != null && playerManager.getPlayInfo() != null){
                bottomListener.onClickDetail();
            }
            pressed = false;
            updateHighlight();
        }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            pressed = false;
            updateHighlight();
        }
        return true;
    }

    @Override
    public void onViewRemoved(View child) {
        // Runs whenever any child is removed from this layout, and tears down the receiver and the
        // connection just as detaching does.
        super.onViewRemoved(child);
        unregisterReceiver2();
        mediaBrowser.onDisConnect();
        mediaBrowser = null;
    }

    public RadioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RadioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Connection to {@link MediaPlayerService} that queues the loaded media items.
     */
    private class MediaBrowserConnection extends MediaBrowserManager {
        private MediaBrowserConnection(Context context) {
            // Binds the connection to MediaPlayerService.
            super(context, MediaPlayerService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
        }

        /**
         * The service always sends an empty list, so the loop adds nothing. prepare() still
         * reaches the service's onPrepare, which publishes metadata and activates the session.
         */
        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            LOG.d("radio_player", "bottomPlayer MediaBrowserConnection onChildrenLoaded : " + children.size());

            final MediaControllerCompat mediaController = getMediaController();

            // Queue up all loaded media items.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.addQueueItem(mediaItem.getDescription());
            }

            // Prepare playback right away.
            mediaController.getTransportControls().prepare();
        }
    }

    private class MediaBrowserListener extends MediaControllerCompat.Callback {


        /**
         * The icon is taken from playerManager.isPlaying(), not from the delivered playbackState.
         */
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            if(playbackState != null) {
                switch (playbackState.getState()){

                }
            }
            LOG.d("radio_player", "bottomPlayer MediaBrowserListener onPlaybackStateChanged : " + playbackState);
            updatePlayButton();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Null metadata is ignored. Otherwise the title comes from METADATA_KEY_TITLE, which
            // the service sets in onPrepare.
            if(metadata == null)
                return;

            LOG.d("radio_player", "bottomPlayer MediaBrowserListener onMetadataChanged : " + metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            titleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }
    }

    /**
     * Same effect as assigning the public bottomListener field directly.
     */
    public void setOnRadioBottomListener(OnRadioBottomListener listener){
        bottomListener = listener;
    }
}

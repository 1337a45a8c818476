/*
 * A full-screen video player screen that plays the items of the shared play queue through
 * PlayerManager, starting with position 0 when it is created. A one-second Timer posts ticks to
 * the main-thread handler; each tick polls HDMI state, runs a concurrent-play check against the
 * item's security URL, and adds up playback-rate-scaled play time that is reported to the bookmark
 * URL. Touch drags on the left edge change screen brightness, and seek bar drags pause playback,
 * show a frame preview and then seek. Player state events drive the loading indicator, the
 * keep-screen-on flag and the outro shown at the end of an item. exitPlayer tears everything down
 * in order and finishes with the extra data as the result.
 */
package com.selnetor.framework.player.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selnetor.android.app.R;
import com.selnetor.framework.activity.RootActivity;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.controller.PlayerController;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.PlayerErrorCode;
import com.selnetor.framework.player.enums.PlayerStatus;
import com.selnetor.framework.player.listener.OnPlayerControllerListener;
import com.selnetor.framework.player.listener.OnPlayerEventListener;
import com.selnetor.framework.player.manager.PlayerManager;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.player.struct.PlayTime;
import com.selnetor.framework.player.struct.PlayerSettingInfo;
import com.selnetor.framework.player.thumbnail.PlayerFramePreview;
import com.selnetor.framework.player.views.PlayerLockView;
import com.selnetor.framework.player.views.PlayerOutrosView;
import com.selnetor.framework.player.views.PlayerPlaybackRateView;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.DIALOG;
import com.selnetor.util.JsonParser;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

import player.notify.PlayerEventNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the controller listener as well as the click listener, so seek bar tracking and progress
 * callbacks from PlayerController arrive in the methods defined here.
 */
@SuppressWarnings("ALL")
public class PlayerActivity extends RootActivity implements View.OnClickListener, OnPlayerControllerListener {
    private PlayerView playerView = null;
    private PlayerController controller = null;
    private PlayerPlaybackRateView playbackRateView = null;
    private PlayerLockView lockView = null;
    private PlayerFramePreview framePreview = null;
    private PlayerOutrosView outrosView = null;
    private TextView      currTimeText    = null;

    /**
     * Gesture state: 1 after ACTION_DOWN, 2 while a left-edge brightness drag is being handled, 0
     * after a reset; onTouchesEnded picks its action from this value.
     */
    private int   touchMode = 0;
    /**
     * Captured only when the touch starts in the left 20% of the screen; adjustBrightness offsets
     * from this baseline.
     */
    private int   startBrightness = 0; //최초 밝기 설정 값
    private float touchStartX     = 0f; //최초 접촉 지점 X좌표
    private float touchStartY     = 0f; //최초 접촉 지점 Y좌표
    /**
     * Turns false once a move is rejected, after which later moves and the release report the
     * gesture as unhandled.
     */
    private boolean touchHandled  = true;
    private boolean touchEnabled  = true; //컨트롤러 터치 가능 여부 (재생속도 설정창이나 아웃트로가 올라와있으면 false)
    private boolean mainEnabled  = true; //컨트롤러 활성화 여부 (아웃트로가 올라와있으면 false)

    private PlayerManager      playerManager  = null; //비디오 플레이어
    private PlayerItemQueue    playItemQueue  = null; //재생 목록
    /**
     * Seconds played, scaled by playback rate, that have not yet been confirmed by the playlog
     * server; a confirmed send subtracts what it carried.
     */
    private float  playTimeSeconds = 0f;     // 재생 시간

    private BroadcastReceiver hdmiReceiver   = null;  //hdmi 연결 여부 리시버.
    private boolean           hdmiConnected  = false; //hdmi 연결되 있는지 여부

    private Thread            schedulerThread = null;
    private Timer             scheduler       = null;
    private boolean           schedulerPaused = true;
    /**
     * Scheduler tick count; it stays in 0..9990 and drives the 3-tick HDMI poll and the 30-tick
     * concurrent-play check.
     */
    private int               elapsedSeconds  = 0;
    /**
     * Counts only ticks during which the player is playing; the playlog is sent when it reaches a
     * multiple of 30.
     */
    private int               playlogCounter = 0;
    /**
     * Token returned by the concurrent-play server and echoed back on the next check; exitPlayer
     * clears it.
     */
    private String            checkData       = "";

    private PreferenceManager preferences   = null;
    private AudioManager      audioManager  = null;  //볼륨
    private Display           display       = null;
    private Handler           handler       = null;

    private JsonParser jsonParser = JsonParser.getInstance();

	/**
	 * When true, user-driven seek bar changes are ignored.
	 */
	private boolean progressLocked = false;
    /**
     * Whether playback should restart after the current pause ends, read by closePlaybackRateView,
     * onResume and the seek handlers.
     */
    private boolean resumeAfterPause = true;  //플레이어 일시정지 전 상태값을 보존하기 위한 변수
    /**
     * Passed in through the launching intent and handed back unchanged in the result intent by
     * exitPlayer.
     */
    private String  extraData        = "";
    
    public PlayerActivity() {
    	
    }

    /** 화면 버튼 클릭 **/
    @Override
    public void onClick(View v) {
        // Every button is ignored while the outro is up (mainEnabled false) or before the player
        // and controller exist.
        if (!mainEnabled || playerManager == null || controller == null) {
			return;
		}
        
        if (v.getId() == R.id.player_btn_close) {
            exitPlayer();
        } else if (v.getId() == R.id.player_btn_backward) {
        	playerManager.seekToBackward(playerManager.isPlaying());
        } else if (v.getId() == R.id.player_btn_play) {
            if (playerManager.isPlaying()) {
                // A user pause stores false, so neither onResume nor closing the rate view
                // restarts playback.
                pause(false);
            } else {
                play();
            }
        } else if (v.getId() == R.id.player_btn_forward) {
        	playerManager.seekToForward(playerManager.isPlaying());
        } else if (v.getId() == R.id.player_bottom_btn_playbackrate) {
            // Touches stay off until closePlaybackRateView; pausing with the current playing flag
            // lets that method resume only if playback was running.
            touchEnabled = false; //재생속도 설정창에서 터치가 이루어지지 않도록

            pause(playerManager.getPlayer() != null && playerManager.getPlayer().getPlayWhenReady());

            // The callback is installed each time the panel opens and removed when it closes, so a
            // stale selection cannot fire later.
            playbackRateView.setOnCallbackListener(new PlayerPlaybackRateView.OnCallbackListener() {
				@Override
				public void onClickQuit() {
                    closePlaybackRateView();
				}
				@Override
				public void onSelectedItem(float rate) {
                    setPlaybackRate(rate);                    
                    closePlaybackRateView();
				}
            });
            playbackRateView.setVisible(true);
        } else if (v.getId() == R.id.player_bottom_btn_play_next) {
            if (playerManager == null) {
                return;
            }

            // On success the current item is paused and its playlog is sent while it is still the
            // current item, and only then is queue position 0 loaded and started.
            if (playerManager.nextPlay(true)) {
            	playerManager.pause();
                sendPlaylog();
                playQueueItem(0);
            } else {
                Toast.makeText(this, "마지막 영상입니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a controller level to a window brightness fraction and clamps it to 0..1; with a
     * maximum of 255, level 128 gives about 0.502. The level is also stored under "brightness",
     * which initView reads back at the next launch; a failed write is only logged.
     */
    private void setBrightness(int level) {
		float  brightnessMax = controller.getBrightnessMax() * 1.0f;
		WindowManager.LayoutParams windowAttrs = getWindow().getAttributes();
		windowAttrs.screenBrightness = level / brightnessMax;
		windowAttrs.screenBrightness = Math.max(0, Math.min(windowAttrs.screenBrightness, 1));

		getWindow().setAttributes(windowAttrs);
		controller.setBrightness(level);
		if (preferences.putInt("brightness", level) == false) {
			android.util.Log.d("SelneTorPlayer", String.format("savePreferenseInt error: brightness"));	
		}
    }
    
    /**
     * Logs down and fling events and otherwise keeps the default gesture behavior.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent ev) {
    		android.util.Log.d("SelneTorPlayer", "gestureListener onDown: " + ev.getX() + " / " + ev.getY());
        	return super.onDown(ev);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            android.util.Log.d("SelneTorPlayer", "gestureListener onFling: " + e1.getX() + " / " + e1.getY() + " // e2 - " + e2.getX() + " / " + e2.getY());
            
            return super.onFling(e1, e2, velocityX, velocityY);
        }    	
    }
    
    /**
     * Runs from every scheduler tick but only acts on ticks 30, 60, 90 and so on, counted whether
     * or not playback is running. Only streaming item types with a security URL and an active
     * network are checked; the request goes out asynchronously and onMultiplePlayResult handles
     * the reply.
     */
    protected void checkMultiplePlay() {
    	if (playerManager == null) {
    		return;
    	}
    	if (elapsedSeconds == 0) {
    		return;
    	}
		if ((elapsedSeconds % 30) == 0) {
			PlayerItem item = playerManager.getCurrentItem();
			if (item == null || item.getSecurityUrl().isEmpty()) {
				return;
			}
            if (item.getMovieType() != MovieType.STREAM &&
            		item.getMovieType() != MovieType.STREAM_CLIP &&
            		item.getMovieType() != MovieType.STREAM_SCHEME) {
                return;
            }
            // A connection type of 0 is treated as offline, and the check is skipped rather than
            // counted as a failure.
            if (CommonUtil.getConnectNetwork(this) == 0) {
            	return;
            }
            String      actionUrl     = item.getSecurityUrl();
            PreferenceManager preferenceM    = PreferenceManager.getInstance(this);
            ContentValues reqParams   = new ContentValues();

            reqParams.put("user_id", item.getUserId());
            reqParams.put("mo_idx", item.getExtraData());
            // check_data is omitted until the server has returned one in an earlier reply.
            if (checkData.isEmpty() == false) {
            	reqParams.put("check_data", checkData);
            }
            
            reqParams.put("platform", "and");

            WebClient client = new WebClient(this, actionUrl, reqParams, null, true,
            		data -> onMultiplePlayResult(data));
            client.execute();
    	}
    }
    
    /**
     * Replies outside 2xx are ignored, so playback continues. A code of 1 stores the new check
     * token; any other code pauses without resume and shows the server message, or a default text
     * when it is empty, and dismissing that popup exits the player.
     */
    private void onMultiplePlayResult(HttpResponseData data) {
		if (data.statusCode >= 200 && data.statusCode < 300) {
            LOG.d("[player] check_multiple_play: ", data.body);

            if (jsonParser == null) {
                jsonParser = JsonParser.getInstance();
            }

            HashMap<String, Object> resultSet = jsonParser.parseResult(data.body);
            if (resultSet == null || resultSet.isEmpty()) {
                return;
            }

            int code = (Integer)jsonParser.getContent(resultSet, "Integer", "code", "result_code");
            if (code == 1) {
                checkData = (String)jsonParser.getContent(resultSet, "String", "check_data");
            } else {
                String resultMsg = (String)jsonParser.getContent(resultSet, "String", "msg", "result_msg");
                if (resultMsg.isEmpty()) {
                    resultMsg = getString(R.string.err_unknown);
                }

                pause(false);
                DIALOG.showPopup(this, "", resultMsg, getString(R.string.btn_ok),
                		(dialog, which) -> onMultiplePlayDismissed(dialog, which));
            }
        }
    	
    }

    /**
     * Tries the display connect file first and falls back to the switch state file only when that
     * reports not connected.
     */
    protected boolean detectHdmi() {
		boolean isConnected = readHdmiConnectState();
		if (isConnected == false) {
			isConnected = checkHdmiSwitchState();
		}
		return isConnected;
    }

    /**
     * Runs on the main thread because the timer posts it through the handler. The HDMI poll runs
     * when the count is a multiple of 3, including tick 0, so it also fires right after a reset.
     * The counter goes from 9990 to 9991 and is set back to 0, so it keeps the range 0..9990, and
     * both 3 and 30 divide 9990.
     */
    private void onScheduleTick() {
        if (schedulerPaused) {
            return ;
        }

		if ((elapsedSeconds % 3) == 0) {
            LOG.d("player: detect to connected hdmi: " + elapsedSeconds + "sec");
            if (detectHdmi()) {
                handler.post(() -> showHdmiDisconnectedPopup());
            }
		}

		this.checkMultiplePlay();
        
        this.tickPlayTime();
        
		if(++elapsedSeconds > 9990){
			elapsedSeconds = 0;
		}	    	
    }

	/**
	 * Does nothing while paused. Because the send check comes before the increment, the first
	 * playlog goes out on the 31st playing tick and then every 30 ticks; at 1.5x, 30 ticks add 45
	 * seconds to playTimeSeconds.
	 */
	private void tickPlayTime() {
        if (this.playerManager == null || this.playerManager.isPlaying() == false) {
            return;
        }

        if (playlogCounter > 0 && (playlogCounter % 30) == 0) {
            this.sendPlaylog();
        }
        playlogCounter++;
		playTimeSeconds += (1f * this.playerManager.getPlaybackRate());
		if (playlogCounter >= 9990) {
            playlogCounter = 0;
        }
	}

    /**
     * Returns false when the sysfs file is absent or reading fails. Each chunk read, up to 32 KiB,
     * is parsed as a decimal integer; a value above zero marks the display as connected, stops
     * reading and is also stored in hdmiConnected, the field the broadcast receiver writes.
     */
    private boolean readHdmiConnectState() {
        InputStream           is     = null;
		try {
            File                  file   = new File("/sys/class/display/display0.hdmi/connect");
            if (file.exists() == false) {
            	return false;
            }
		    is = new FileInputStream(file);
		    byte b[] = new byte[1024 * 32]; //32KiB
		    int len = 0;
		    int nBufLen = b.length;
		    while (true) {
		        len = is.read(b, 0, nBufLen);
		        if (len == -1) {
                    break;
                } 
		        int value = Integer.parseInt(new String(b, 0, len).trim());
		        hdmiConnected = (value > 0);
		        if (hdmiConnected) {
		            break;
		        }    
		    }
		    return hdmiConnected;
		}catch(IOException e){
            e.printStackTrace();
            return false;
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}
    }
    
    /**
     * Uses the first switch state path that exists and reads its first integer; a value above zero
     * means connected, and any exception yields false.
     */
    private boolean checkHdmiSwitchState() {
		boolean isConnected = false;
		try {
            File file = new File("/sys/devices/virtual/switch/hdmi/state");
            if (!file.exists()) {
                file = new File("/sys/class/switch/hdmi/state");
            }
            if (!file.exists()) { 
            	return false;
            }
            Scanner scan = new Scanner(file);
            try {
                isConnected = (scan.nextInt() > 0);
            } finally {
                scan.close();
            }
		} catch (Exception e) {
            e.printStackTrace();
            return false;
		}
		
		return isConnected;
    }


	/**
	 * Does nothing while a timer already exists, so repeated onResume calls cannot stack timers.
	 * It resets the tick counters, keeping the unsent play time, then fires a tick at once and every
	 * 1000 ms. The timer thread only posts to the handler, which must already exist, as onCreate
	 * ensures.
	 */
	protected void registScheduler() {
        if (scheduler != null) {
            return ;
        }

        //스케쥴러 초기화 및 구동
        schedulerPaused = false;
        elapsedSeconds  = 0;
        playlogCounter = 0;

		scheduler = new Timer();
		scheduler.schedule(new TimerTask() {
            @Override
            public void run() {
    			handler.post(() -> onScheduleTick());  
            }
		}, 0, 1000);	
		LOG.d("player: registScheduler");		
	}
	
    /**
     * Releases the concurrent-play popup before leaving the screen.
     */
    private void onMultiplePlayDismissed(DialogInterface dialog, int which) {
        DIALOG.releaseDialog();
        exitPlayer();
    }

    private void onHdmiDisconnectDismissed(DialogInterface dialog, int which) {
        exitPlayer();
    }

	/**
	 * Shown when polling finds HDMI connected; confirming the popup exits the player.
	 */
	private void showHdmiDisconnectedPopup() {
		DIALOG.showPopup(this, "", "HDMI 연결이 감지되어 실행을 종료합니다.",
				"확인", (dialog, which) -> onHdmiDisconnectDismissed(dialog, which));
	}

    /**
     * Sets the scheduler to paused before stopping it, so a tick already posted to the handler
     * returns without work.
     */
    protected void unregistScheduler() {
        schedulerPaused = true;
        
        if (schedulerThread != null) {
            schedulerThread = null;
        }
		stopScheduler();
    }

    private void onMissedPlayInfoDismissed(DialogInterface dialog, int which) {
        DIALOG.releaseDialog();
        exitPlayer();
    }

    private void onEmptyPlaylistDismissed(DialogInterface dialog, int which) {
        DIALOG.releaseDialog();
        exitPlayer();
    }

    /**
     * Cancels the timer and sets it to null so registScheduler can create a fresh one, resets the
     * counters, and sends a playlog with the play time collected so far. That send needs
     * playerManager, so callers must stop the scheduler before releasing the player.
     */
    private void stopScheduler() {
        schedulerPaused = true;
        if (scheduler != null) {
        	scheduler.cancel();
        }
        
        elapsedSeconds  = 0;
        playlogCounter = 0;

        scheduler = null;
        sendPlaylog();
	}

	/**
	 * A null setting leaves the outro view as it is. This must run after initView, because each
	 * setter only logs or returns when outrosView is not yet bound.
	 */
	protected void initSetting(PlayerSettingInfo sInfo) {
        if (sInfo == null) {
            return;
        } 
        
        boolean enablePipMode = sInfo.getEnabledPIPMode();
        int outroAnimColor   = sInfo.getOutroAnimColor();
        String outroBtnNextText = sInfo.getOutroText();
        int outroTextColor = sInfo.getOutroTextColor();

        this.setOutroAnimColor(outroAnimColor);
        this.setOutroBtnNextText(outroBtnNextText);
        this.setOutroTextColor(outroTextColor);
	}

    /**
     * Maps seek bar progress to a time as duration times progress divided by max: 600000 ms at 250
     * of 1000 gives 150000 ms. The preview is 10% of the display width capped at 320, with a 16:9
     * height capped at 180, so a 1920-wide display gives 192 by 108.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	if (touchEnabled == false || mainEnabled == false) {
        		return;
        	}
            if (playerManager == null || fromUser == false || progressLocked) {
                return;
            }

            //프로그래스 드래깅으로 시간을 조정시
            long playTime = (playerManager.getCurrTime().getDuration() * progress) / seekBar.getMax();
            currTimeText.setText(CommonUtil.convertTime(playTime, true));

            //이동한 시간에 따른 미리보기 썸네일 보여주기
            updatePreviewPosition();

            //미리보기 화면 크기
            int previewWidth  = Math.min((int)(display.getWidth() * 0.1f), 320);
            int previewHeight = Math.min((int)(previewWidth * 9.0f / 16.0f), 180);
            
            //미리보기 썸네일 업데이트
            framePreview.setPreviewThumb(playTime, previewWidth, previewHeight);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        	if (touchEnabled == false || mainEnabled == false) {
        		return;
        	}
        	if (playerManager == null) {
        		return;
        	}

        	// Stores the current playing state so it can be restored after the drag.
        	PlayerActivity.this.pause(playerManager.isPlaying()); //시간 조정하는 시간 동안은 재생을 멈춤
        	framePreview.setVisible(true); //미리보기 화면 보이기 
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (touchEnabled == false || mainEnabled == false) {
            	return;
            }
            if (playerManager == null) {
                return;
            }

            controller.showIndicator(true); //로딩표시기 보이기

            //이동한 시간에 따라 플레이어 시간 조정
            PlayTime currTime = playerManager.getCurrTime();
            int      pgValue  = seekBar.getProgress();
            
            long playTime = (currTime.getDuration() * pgValue) / seekBar.getMax();
            
            // The preview worker is stopped before seeking so it stops producing thumbnails for
            // the old drag position.
            framePreview.releaseThread(); //쓰레드 종료
            playerManager.seekTo(playTime, true);
        }
    };

    /**
     * Binds the layer views and restores brightness. A stored value of 0 counts as unset and falls
     * back to the system brightness setting; setBrightness then writes the value back to
     * preferences, which therefore must be assigned before this runs.
     */
    private void initView() {
    	display = getWindowManager().getDefaultDisplay();
    	
    	ConstraintLayout layout  = findViewById(R.id.root_layout);
        playerView               = findViewById(R.id.player_play_layer);
        controller               = findViewById(R.id.player_control_layer);
        playbackRateView  = findViewById(R.id.player_playback_rate_layer);
        framePreview      = findViewById(R.id.player_frame_preview_layer);
        outrosView        = findViewById(R.id.player_outro_layer);

    	audioManager  = (AudioManager) getSystemService(AUDIO_SERVICE);

    	WindowManager.LayoutParams winLayoutParam = getWindow().getAttributes();
    	int              prevBrightness  = preferences.getInt("brightness", 0);
    	if (prevBrightness == 0) {
           try {
        	    prevBrightness = Settings.System.getInt(getContentResolver(),	Settings.System.SCREEN_BRIGHTNESS);
           } catch (Settings.SettingNotFoundException e) {
 				e.printStackTrace();
 		   }    		
    	}
    	setBrightness(prevBrightness);
    	controller.setOnPlayerControllerListener(this);
	}    
	
    /**
     * With an empty queue only the popup is shown and playerManager stays null, so the null guards
     * elsewhere turn the controls into no-ops until the popup exits the screen. Otherwise the
     * event listener, the view and the receiver are wired before the first item plays.
     */
    protected void initPlayer() {
        playItemQueue = PlayerItemQueue.getInstance();
        if (playItemQueue.getCount() == 0) {
        	DIALOG.showPopup(this, "",
        			getString(R.string.error_empty_playlist), 
        			getString(R.string.btn_ok), (dialog, which) -> onEmptyPlaylistDismissed(dialog, which));
        	return;
        }

        playerManager = PlayerManager.getInstance(this);
        playerManager.setOnPlayerEventListener(this.playerEventListener);
        playerManager.setPlayerView(this.playerView);
        playerManager.registerReceiver();
        
        this.playQueueItem(0);
    }

    /**
     * Also clears the shared play queue, so a later launch starts from an empty queue unless it is
     * filled again.
     */
    protected void releasePlayer() {
        if (framePreview != null) framePreview.release();

        if (playerManager != null) {
        	playerManager.unregisterReceiver();
        	playerManager.releasePlayer();
        	playerManager.setOnPlayerEventListener(null);
        }

        playerManager = null;
        if (playItemQueue != null) {
        	playItemQueue.clear();
        }
    }
    
    /**
     * Skipped while the activity is finishing; a started play clears any pending resume.
     */
    protected void play() {
    	if (playerManager == null || this.isFinishing()) {
    		return;
    	}
    	
        playerManager.play();

        this.resumeAfterPause = false;
    }

    /**
     * isResume true means the caller wants playback restarted when the interruption ends, for
     * example when the rate panel closes or the activity resumes.
     */
    protected void pause(boolean isResume) {
        if (playerManager == null) {
    		return;
    	}
        
    	this.resumeAfterPause = isResume;
    	playerManager.pause();
    }

    /**
     * Picks the label index as round((rate - 0.6) / 0.2): 1.0 gives 2 and 1.2 gives 3. A rate
     * below the range, such as 0.4 giving -1, falls back to index 2, the slot the formula gives
     * for 1.0; a rate above it uses the last label.
     */
    public void setPlaybackRate(float rate) {
    	if (playerManager == null)
    		return;
    	
        playerManager.setPlaybackRate(rate);

        String[] rates   = getResources().getStringArray(R.array.playback_rates);
        int      pos     = Math.round((rate - 0.6f) / 0.2f);
        int      ratePos = 0;
		if (pos < 0) {
		    ratePos = 2;
		} else if (pos >= rates.length) {
		    ratePos = rates.length - 1;
		} else {
		    ratePos = pos;
		}
        
        controller.setPlaybackRateText(getString(R.string.btn_playback_rate, rates[ratePos]));
    }

    protected void initGesture() {
    	GestureDetectorCompat gestureCompat = new GestureDetectorCompat(this, new GestureListener());
    }

    /**
     * Registration happens only once, because registerHdmiReceiver returns while a receiver is
     * held.
     */
    protected void registDetectHDMI() {    	
    	registerHdmiReceiver();
    }    

    /**
     * Only logs when the outro view is not bound yet.
     */
    protected void setOutroAnimColor(int animColor) {
        if (outrosView == null) {
            LOG.d("layer is null ==> animColor: " + animColor);
        	return;
        }
    	
    	outrosView.setAnimColor(animColor);
    }    

    protected void setOutroBtnNextText(String nextBtnText) {
        if (outrosView == null) {
            LOG.d("layer is null ==> btnNextText: " + nextBtnText);
        	return;
        }
    	
    	outrosView.setBtnNextText(nextBtnText);
    }      
    
    protected void setOutroTextColor(int textColor) {
    	if (outrosView == null)
    		return;
    	
    	outrosView.setTextColor(textColor);
    }
    

    /**
     * Runs the full teardown only when the player was not already released by an earlier
     * exitPlayer, since releasePlayer sets playerManager to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerManager != null) {
            exitPlayer();
        }

        playerView = null;
        controller = null;

        lockView     = null;
        framePreview = null;
        outrosView   = null;
        currTimeText = null;
        display      = null;
        audioManager = null;
        preferences  = null;
    }

    /**
     * Back exits the player, and the volume keys step the music stream and show the system volume
     * panel; in every case the super result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            LOG.d("SelneTorPlayer", String.format("KEYCODE_VOLUME_UP : %d", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            LOG.d("SelneTorPlayer", String.format("KEYCODE_VOLUME_DOWN : %d", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // ADJUST_SAME keeps the level and only shows the volume panel again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The order matters: preferences must exist before initView restores brightness, the handler
     * before the scheduler posts ticks, and the views before initSetting and initPlayer use
     * outrosView, playerView, controller and framePreview.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_player);
        skipNetwork = false;

        PlayerSettingInfo    sInfo   = null;
        Intent intent = getIntent();
        if (intent != null && this.getIntent().getExtras() != null) {
            Bundle extra  = this.getIntent().getExtras();
            
            // The instanceof test keeps the cast from failing when the extra holds some other
            // serializable type.
            if (extra.containsKey("player_setting") && extra.getSerializable("player_setting") instanceof PlayerSettingInfo) {
            	sInfo = (PlayerSettingInfo) extra.getSerializable("player_setting");
            }
            if (extra.containsKey("extra_data")) {
                this.extraData = extra.getString("extra_data");
            }
        }
        
        if (preferences == null) {
        	preferences = PreferenceManager.getInstance(this);
        }
        
        handler = new Handler();
        this.initView();
        this.initSetting(sInfo);
        this.initGesture();
        this.initPlayer();
        this.registDetectHDMI();
        
    }
    
    /**
     * Touches fall through to the default handling while the rate panel or outro is up, or while
     * the controller refuses touches. Actions other than down, move and up, including cancel, go
     * to onTouchesCanceled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled == false || controller == null || controller.getEnableTouches() == false) {
        	return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return onTouchesBegan(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return onTouchesMoved(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            return onTouchesEnded(ev);
        }
        return onTouchesCanceled(ev);
    }

    /**
     * The brightness baseline is taken only for touches starting in the left 20% of the width;
     * every touch starts in mode 1, the tap mode.
     */
    public boolean onTouchesBegan(MotionEvent ev) {
        if (this.playerManager == null) {
            return false;
        }

        touchStartX = ev.getX();
        touchStartY = ev.getY();
        if (touchStartX < display.getWidth() * 0.2f) {  //x좌표 20% 부분에서 밝기 조절
        	startBrightness = controller.getBrightnessProgress();
        }
        touchMode = 1;
        touchHandled = true;

		return true;
    }

    /**
     * Movement within 15 px on both axes is treated as a tap and changes nothing. Once
     * touchHandled has turned false, further moves return false without handling.
     */
    public boolean onTouchesMoved(MotionEvent ev) {
        if (controller == null) {
            return false;
        }
        if (this.playerManager == null) {
            return false;
        }

        float gap = 15;
        if (Math.abs(ev.getX() - touchStartX) > gap || Math.abs(ev.getY() - touchStartY) > gap) {
            if (touchHandled == false) {
                return false;
            }

            handleTouchMove(ev);
        }

        return touchHandled;
    }

    /**
     * Mode 1 is a tap and toggles the controls; mode 2, a brightness drag, shows the controller
     * only while playing; mode 0 with touchHandled still true, as onTouchesCanceled leaves it,
     * hides the controller. Handled releases reset the state and return true.
     */
    public boolean onTouchesEnded(MotionEvent ev) {
        if (controller == null) {
            return false;
        }
        if (this.playerManager == null) {
            return false;
        }

        if (touchHandled) {
            if (touchMode == 1) {
                return toggleControls(ev);
            } else if( touchMode == 2) {
            	if(playerManager.isPlaying() == false) {
                    return false;
                }

                controller.setVisibleController(true, playerManager.isPlaying(), null);
            } else {
            	controller.setVisibleController(false, false, null);
            }

            touchHandled = false;
            touchMode = 0;
			return true;
        }

        touchHandled = false;
        touchMode = 0;
        return false;
    }
    
    /**
     * While paused, a tap on visible controls leaves them on screen, so they cannot be hidden
     * during a pause; in every other case visibility flips.
     */
    private boolean toggleControls(MotionEvent ev) {
        int visibility = controller.getVisibility();
        if (visibility == View.VISIBLE) {
            //컨트롤러 보이게 눌렀을때 재생이 없는 상태이면 반영이 안되게
        	if (playerManager != null && playerManager.isPlaying() == false) {
                return false;
            }
        }

        boolean isActive = (controller.getVisibility() != View.VISIBLE);
        controller.setVisibleController(isActive, (playerManager != null && playerManager.isPlaying()), null);
        return true;
    }

    public boolean onTouchesCanceled(MotionEvent ev) {
        if (controller == null) {
            return false;
        }

		touchMode = 0;
		return super.onTouchEvent(ev);
    }

    @Override
    public void onUpdateProgress() {
        // Posting to the main looper keeps controller view updates on the UI thread whatever
        // thread delivers the callback.
        new Handler(Looper.getMainLooper()).post(() -> refreshProgress());
    }

    private void refreshProgress() {
        if (playerManager == null) {
            return;
        }

        PlayTime currTime = playerManager.getCurrTime();
        long position = currTime.getPosition();
        long duration = currTime.getDuration();
        controller.updateProgress(position, duration);
    }

    /**
     * A drag of half the screen height covers the full brightness range, and dragging up raises
     * it. With a height of 1080, a max of 255 and a start of 100, a 270 px upward drag gives
     * percent -0.5, floor(-127.5) = -128, so the brightness becomes 228, clamped to 0..max.
     */
    private void adjustBrightness(float offset) {
    	float screenHeight = display.getHeight();
    	float brightnessMax = controller.getBrightnessMax() * 1.0f;
    	
        float percent = offset / (screenHeight * 0.5f);
        int brightness = startBrightness - (int) Math.floor(percent * brightnessMax);
        brightness = Math.max(0, Math.min(brightness, (int) brightnessMax));

        this.setBrightness(brightness);
    }
    
    /**
     * A drag counts only while the controller is visible, the horizontal drift stays under 10% of
     * the width, and the finger is in the left 10% of the screen. Any other move drops to mode 0
     * and stops handling the gesture. invalidateRunnable is called for every accepted move.
     */
    private void handleTouchMove(MotionEvent ev) {
		touchMode = 2;
		if (controller != null) {
			if (controller.getVisible() == false) {
				touchMode = 0;
				touchHandled = false;
				return;
			}
		}
	    controller.invalidateRunnable();
    
	    float xDiff = Math.abs(ev.getX() - touchStartX);
	    if (xDiff >= display.getWidth() * 0.1f) {  
            touchMode = 0;
            touchHandled = false;
	    } else {
	        if (ev.getX() < display.getWidth() * 0.1f) {  //왼쪽 10% 지점
	        	this.adjustBrightness(ev.getY() - touchStartY);
	        } else {
	            touchMode = 0;
	            touchHandled = false;
	        }
	    }
	}
    
    /** 프로그래스 드래그 시작 **/
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (touchEnabled == false) {
        	return;
        }
        if (playerManager == null || controller == null) {
        	return;
        }

        PlayerActivity.this.pause(playerManager.isPlaying()); //시간 조정하는 시간 동안은 재생을 멈춤
        framePreview.setVisible(true); //미리보기 화면 보이기        
        controller.setVisiblePreview(true);
	}
	
    /** 프로그래스 드래그 중이면 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    if (touchEnabled == false || mainEnabled == false) {
        	return;
        }
	    if (playerManager == null || fromUser == false || progressLocked) {
	        return;
	    }

	    // Called on every progress change of a user drag, so playback stays paused for the whole
	    // drag.
	    PlayerActivity.this.pause(playerManager.isPlaying());
	
	    //이동한 시간 계산
	    long playTime = (playerManager.getCurrTime().getDuration() * progress) / seekBar.getMax();
        controller.setCurrTimeText(CommonUtil.convertTime(playTime, true));
        
	    //이동한 시간에 따른 미리보기 썸네일 보여주기
	    updatePreviewPosition();
	
	    //미리보기 화면 크기
	    int previewWidth  = Math.min((int)(display.getWidth() * 0.1f), 320);
	    int previewHeight = Math.min((int)(previewWidth * 9.0f / 16.0f), 180);
	    
	    //미리보기 썸네일 업데이트
	    framePreview.setPreviewThumb(playTime, previewWidth, previewHeight);
	}

	/**
	 * Only the preview's X offset changes; the seek bar position and width are logged, not used.
	 */
	private void updatePreviewPosition() {
	    float seekBarPos   = controller.getSeekBarPosX();
        float seekBarWidth = controller.getSeekBarWidth();
        float previewX     = this.getSeekPreviewX();

	    LOG.d("transition preview: " + seekBarPos + " / " + seekBarWidth + "/ " + previewX);
	    framePreview.setTranslationX(previewX);
    }
    
	/** 프로그래스 드래그 종료 **/
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	    if (touchEnabled == false || mainEnabled == false) {
        	return;
        }
	    if (playerManager == null || controller == null) {
	        return;
	    }

        //이동한 시간에 따라 플레이어 시간 조정
        PlayTime currTime = playerManager.getCurrTime();
        int      pgValue  = controller.getSeekBarProgress();
        
        long playTime = (currTime.getDuration() * pgValue) / controller.getSeekBarMax();

        //컨트롤러 아이템 활성화시 재생
        resumeAfterPause = true;
        controller.setVisibleController(true, resumeAfterPause, null);
        playerManager.seekTo(playTime, resumeAfterPause);
        framePreview.releaseThread();
        framePreview.setVisible(false);
        controller.setVisiblePreview(false);
    }     
	
    @Override
    protected void onResume() {
        super.onResume();
        // The saved resume flag is used once and then cleared; the scheduler restarts, or stays as
        // it is if a timer already exists.
        if (playerManager != null) {
            playerManager.onResume(this.resumeAfterPause);
        }
        this.resumeAfterPause  = false;
        
        if (framePreview != null)
        	framePreview.onResume();

        this.registScheduler();

        schedulerPaused = false;
    }
    
    /**
     * Records whether playback was running before pausing the manager, so onResume can restart it.
     * Stopping the scheduler also sends a playlog for the time played so far.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The scheduler stops first, so its final playlog still reads the position and duration
        // of the player that onPause releases.
        schedulerPaused = true;
		this.stopScheduler();

        boolean wasPlaying = false;
        if (this.playerManager != null) {
        	wasPlaying = (playerManager != null && playerManager.isPlaying());
        	playerManager.onPause();
        }
		resumeAfterPause = wasPlaying;

		if (framePreview != null)
			framePreview.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (playerManager != null)
        	playerManager.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LOG.d("[Player Activity] onNewIntent");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        if (controller == null)
            return;

        // The on-screen controller is hidden while in picture-in-picture.
        if (isInPictureInPictureMode) {
            controller.setVisibleController(false, false, null);
        }
    }

    /**
     * A missing item shows a popup that exits the player. Otherwise the rate label is reapplied
     * from the manager, the preview is set up for the item, the rate selection is cleared with -1,
     * and elapsedSeconds restarts so the 30-tick checks count from the new item. Clip and scheme
     * types disable the next button.
     */
    private void playQueueItem(int playPosition) {
    	PlayerItem playItem = playItemQueue.getItem(playPosition);
        if (playItem == null) {
            DIALOG.showPopup(this, "", getString(R.string.error_missed_play_info),
            		getString(R.string.btn_ok), (dialog, which) -> onMissedPlayInfoDismissed(dialog, which));
        	return;
        }
        
        playerManager.setPlayInfo(playItem, true, true);
        playerManager.play();
        this.setPlaybackRate(playerManager.getPlaybackRate());

        framePreview.initialize(playItem);
        controller.setTitle(playItem.getTitle());
        playbackRateView.selectedItem(-1);

        schedulerPaused  = false;
        elapsedSeconds   = 0;
        
        switch (playItem.getMovieType()) {
            case STREAM_CLIP:
            case NATIVE_CLIP:
            case STREAM_SCHEME:
        		controller.setEnableNextButton(false);
            	break;
            default:
        		controller.setEnableNextButton(true);
            	break;
        }
    }

    /**
     * The order matters. Controller callbacks are detached first, the HDMI receiver is
     * unregistered once and its reference set to null, and the scheduler is stopped before the
     * player is released so its final playlog can still read the current item. The result is set
     * and finish called only when the activity is not already finishing, so a second call does not
     * finish it twice.
     */
    protected void exitPlayer() {
        if (lockView != null) lockView.onDismissView();
        if (controller != null) controller.setOnPlayerControllerListener(null);
        if (hdmiReceiver != null) {
			unregisterReceiver(hdmiReceiver);
			hdmiReceiver = null;
        }
        
        checkData = "";

        this.unregistScheduler();
		this.releasePlayer();

        if (this.isFinishing() == false) {
            Intent intent = new Intent();
            intent.putExtra("extra_data", extraData);
            setResult(Activity.RESULT_OK, intent);

            overridePendingTransition(R.anim.transition_fade_in, R.anim.transition_fade_out);
            finish();
        }
    }
    
    /**
     * Receives PlayerManager events and turns them into controller updates, dialogs and the outro.
     */
    OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        // -1 is DialogInterface.BUTTON_POSITIVE, the retry button, which resumes playback; any
        // other choice exits.
        private void onResumeOrExitChosen(DialogInterface dialog, int which) {
            DIALOG.releaseDialog();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                play();
            } else {
                exitPlayer();
            }
        }

        private void onExitChosen(DialogInterface dialog, int which) {
            DIALOG.releaseDialog();
            exitPlayer();
        }

        @Override
        public void onUpdateProgress(long currPosition, long totalDuration) {
        	if (controller == null) {
        		return;
        	}
        	
            controller.updateProgress(currPosition, totalDuration);
        }

		@Override
		public void onPlayerError(String message) {
        	this.onPlayerError(PlayerErrorCode.UNKNOWN, message);
		}        

        // Falls back to the default error text when no exception is given.
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String msg = getString(R.string.err_unknown);
	       	if (e != null) {
	       		msg = e.getLocalizedMessage();
	       	} 

            onPlayerError(PlayerErrorCode.UNKNOWN, msg);
        }

		// Errors arriving while the activity finishes are dropped. A lost network offers retry or
		// quit; every other code shows one button that exits.
		@Override
		public void onPlayerError(PlayerErrorCode errCode, String message) {
            if (isFinishing()) {
            	return;
            }

            String         desc = message.isEmpty() || message.equals("")?
            		getString(R.string.err_unknown) : message;

	        switch (errCode) {
	    	case DISCONNECTED_NETWORK:
	    		DIALOG.showConfirm(PlayerActivity.this, "", desc, PlayerActivity.this.getString(R.string.btn_retry), PlayerActivity.this.getString(R.string.btn_quit), 
		          	(dialog, which) -> onResumeOrExitChosen(dialog, which));
	    		break;
	    	default:
	    		DIALOG.showPopup(PlayerActivity.this, "", desc, PlayerActivity.this.getString(R.string.btn_ok), 
		          	(dialog, which) -> onExitChosen(dialog, which));
	    		break;
	        }
		}        
        
        /** 플레이어 상태 변경 **/
        @Override
        public void onPlayerStateChanged(PlayerStatus playerStatus) {
            if (playerManager == null)
                return ;

            switch (playerStatus) {
            case playReady:
            	controller.showIndicator(false);
            	break;
            	
            /** 재생 상태 **/
            case play:
                // Starting video pauses the radio player so the two do not play at once.
                RadioPlayerManager.getInstance().pause();
                
                controller.showIndicator(false);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //화면 오프타이머 비활
                
                updateButtonState(true);

                controller.setVisibleController(true, true, null);
                break;

                /** 일시정지 상태 **/
            case pause:
                controller.showIndicator(false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //화면 오프타이머 다시 활성화
                
                updateButtonState(false);
                controller.setVisibleController(true, false, null);
                break;

            /** 재생완료 **/
            case ended:
                // When another item can follow, the current item's playlog is sent and the
                // scheduler paused before the outro takes over; otherwise the player exits and the
                // rest of the handler is skipped.
                if (playerManager != null && playerManager.canNextPlay()) {
                    sendPlaylog();
                    elapsedSeconds = 0;
                    schedulerPaused  = true;
                    showOutro();
                    break;
                }
                
                exitPlayer();
                return;

            /** 그 외 상태 **/
            default:
            	// Any other state, such as buffering, shows the loading indicator.
            	controller.showIndicator(true);
                break;
            }
        }

		@Override
		public void onLoadingChanged(boolean isLoading) {
			LOG.d("onLoadingChanged: " + (isLoading ? "true" : "false"));
		}

		@Override
		public void onIsPlayingChanged(boolean isPlaying) {
		}

		@Override
		public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
			// These callbacks are forwarded to PlayerEventNotifier with the listener itself as the
			// source.
			PlayerEventNotifier.notifyPlaybackSuppressionReasonChanged(this, playbackSuppressionReason);
		}

		@Override
		public void onPlayerStateChanged(boolean playReady, int playbackState) {
		}

		@Override
		public void onSeekProcessed(boolean isBufferted, long currPosition) {
			PlayerEventNotifier.notifyPositionChanged(this, isBufferted, currPosition);
		}

		@Override
		public void onTimelineChanged(Timeline timeline, int reason) {
			PlayerEventNotifier.notifyTimelineChanged(this, timeline, reason);
		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups,
				TrackSelectionArray trackSelections) {
			PlayerEventNotifier.notifyTracksChanged(this, trackGroups, trackSelections);
		}        
    };    


    /** 미리보기 화면 위치 구하기 **/
    private float getSeekPreviewX() {
        float sbProgress = controller.getSeekBarProgress() * 1.0f;
        float sbMax      = controller.getSeekBarMax() * 1.0f;
        float sbPercent   = sbProgress / sbMax;
        float previewMax = display.getWidth() - framePreview.getWidth();

        return previewMax * sbPercent;
    }

    /** 재생/정지 버튼 이미지 변경 **/
    protected void updateButtonState(boolean play) {
    	Drawable image = getResources().getDrawable(
                play ? R.drawable.selector_player_pause : R.drawable.selector_player_play);
        controller.setUpdatePlayButtonState(image);
    }

    /**
     * Listens for HDMI_PLUGGED and copies its "state" extra into hdmiConnected. A connect event
     * shows a popup whose button exits the player; disconnect events only update the field.
     * exitPlayer unregisters the receiver.
     */
    private void registerHdmiReceiver() {
        if (hdmiReceiver != null) {
        	return;
        }

    	IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HDMI_PLUGGED");

        hdmiReceiver = new BroadcastReceiver() {
            private void onHdmiExitChosen(DialogInterface dialog, int which) {
                exitPlayer();
            }

        	@Override
    		public void onReceive(Context context, Intent intent) {
                if (isFinishing() || context == null || intent == null) {
                    return;
                }
                hdmiConnected = intent.getBooleanExtra("state", false);
                //HDMI가 연결되면 알림창.
                if (hdmiConnected) {
                    DIALOG.showPopup(PlayerActivity.this, "", "HDMI가 연결이 되었습니다.",  getResources().getString(R.string.btn_ok), 
			          	(dialog, which) -> onHdmiExitChosen(dialog, which));
                }
    		}
        };
        registerReceiver(hdmiReceiver, filter);   
    }

    /**
     * Non-2xx replies only log, so the unsent seconds stay and go out with the next playlog. A
     * success, either code 1 or a true Boolean code, subtracts only the seconds carried by that
     * request: 32 seconds now, minus 30 sent, leaves 2 seconds that were played while the request
     * was in flight.
     */
    private void onPlaylogResult(float sendPlaySeconds, HttpResponseData data) {
		if (data.statusCode >= 200 && data.statusCode < 300) {
			if (jsonParser == null) {
				jsonParser = JsonParser.getInstance();
			}

            LOG.d("[player] sendPlaylog: result - " + data.body);
            HashMap<String,Object> resultSet = jsonParser.parseResult(data.body);
            if (resultSet == null || resultSet.isEmpty()) {
                LOG.d("[player] sendPlaylog: result is null");
                return;
            }

            int code   = (Integer)jsonParser.getContent(resultSet, "Integer", "code", "result_code");
            boolean isSuccess = (boolean)jsonParser.getContent(resultSet, "Boolean", "code");	            
            if (isSuccess || code == 1) {
                // 전송 성공, 대기열로 담아 두었던 재생 시간을 전송한 만큼 감소
                LOG.d("[player] sendPlaylog: " + code + " / " + isSuccess);
                playTimeSeconds -= sendPlaySeconds;
            }
		} else {
            LOG.d("[player] error sendPlaylog: " + data.statusCode + " / " + data.message);
		}	
    }
    
    /**
     * Reports progress only for streaming item types that have a bookmark URL, and only with a
     * network connection. Positions are floored to whole seconds, for example 125700 ms becomes
     * 125. play_time is the unsent total rounded up, so 30.5 becomes 31. is_complete is 1 when the
     * floored position equals the floored duration.
     */
    protected void sendPlaylog() {
    	if (playerManager == null) {
    		return;
    	}
    	PlayerItem item = playerManager.getCurrentItem();
        if (item == null || item.getBookmarkUrl().isEmpty()) {
            return;
        }
        if (item.getMovieType() != MovieType.STREAM &&
        		item.getMovieType() != MovieType.STREAM_CLIP &&
        		item.getMovieType() != MovieType.STREAM_SCHEME) {
            return;
        }
        if (CommonUtil.getConnectNetwork(this) == 0) {
        	return;
        }

        String actionUrl = item.getBookmarkUrl();
        if (actionUrl.isEmpty()) {
            LOG.d("[player] sendPlaylog: bookmark url is empty");
            return;
        }

        LOG.d("[player] sendPlaylog: " + actionUrl);

        PlayTime currTime = playerManager.getCurrTime();
        long playTime    = (long) Math.floor(currTime.getPosition() * 1.0f / 1000);
        long totalTime   = (long) Math.floor(currTime.getDuration() * 1.0f / 1000);

        PreferenceManager preferenceM    = PreferenceManager.getInstance(this);
        ContentValues reqParams   = new ContentValues();

        reqParams.put("mid", item.getUserId());
        reqParams.put("data", item.getExtraData());
        reqParams.put("play_time", (int) Math.ceil(playTimeSeconds));
        reqParams.put("current_play_time", playTime);
        reqParams.put("duration", totalTime);
        reqParams.put("is_complete", (playTime == totalTime) ? "1" : "0");
        reqParams.put("platform", "and");

        // The amount is captured when sending, so the result handler subtracts what this request
        // carried, not what has accumulated since.
        final float sendPlaySeconds = playTimeSeconds;
		WebClient client = new WebClient(this, actionUrl, reqParams, null, true,
				data -> PlayerActivity.this.onPlaylogResult(sendPlaySeconds, data));
        client.execute();
    }

    /**
     * The ratio is built from the display's width and height in pixels.
     */
    public Rational getPipRatio() {
    	DisplayMetrics dm     = getResources().getDisplayMetrics();
    	Rational   ratio  = new Rational(dm.widthPixels, dm.heightPixels);
    	return ratio;
    }

    /**
     * Without the outro view or a player it exits at once. While the outro is up, buttons and
     * touches are disabled; choosing next turns them back on and loads queue position 0 if
     * nextPlay succeeds, and otherwise exits.
     */
    private void showOutro() {
        if (outrosView == null || playerManager == null) {
        	this.exitPlayer();
        	return ;
        }

        LOG.d("showOutroView");
        mainEnabled = false;
        touchEnabled = false;

        outrosView.setVisible(true);
        outrosView.setOnActionListener(new PlayerOutrosView.OnActionListener() {
        	@Override
            public void onExit() {
                outrosView.setVisible(false);

        		exitPlayer();
        	}
        	
        	//다음영상 보기
            @Override
            public void onPlayNext() {
            	mainEnabled = true;
            	touchEnabled = true;
                outrosView.setVisible(false);

                boolean canNext = false;
                if (playerManager != null)
                	canNext = playerManager.nextPlay(false);
                if (canNext) {
                	playQueueItem(0);
                } else {
                	exitPlayer();
                }
            }
        });
    }
    
    /**
     * Reverses what opening the panel did: removes the callback, re-enables touches, and resumes
     * playback only when it was running when the panel opened.
     */
    private void closePlaybackRateView() {
        playbackRateView.setOnCallbackListener(null);
        playbackRateView.setVisible(false);

        touchEnabled = true;
        
        if (resumeAfterPause)
            play();
    }    
}

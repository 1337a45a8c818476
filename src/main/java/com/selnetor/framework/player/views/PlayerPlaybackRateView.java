/*
 * Shows a list of playback rates in a vertical RecyclerView fed by PlaybackrateAdapter, with a
 * quit button below it. The listener given to setOnCallbackListener serves this view's quit button
 * and is also handed to the adapter. The selection lives in the adapter: selectedItem writes it,
 * and setVisible(true) reads it to scroll there after 200 ms.
 */
package com.selnetor.framework.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.model.PlaybackrateAdapter;

public class PlayerPlaybackRateView extends ConstraintLayout implements View.OnClickListener {
  /** callback */
  public interface OnCallbackListener {

    /**
     * 종료 버튼 콜백
     */
    void onClickQuit();

    /**
     * 재생 속도 선택 콜백
     */
    void onSelectedItem(float rate);
  }

  private Button                  quitButton      = null;
  private RecyclerView            playbackList    = null;
  private PlaybackrateAdapter     adapter         = null;
  public  OnCallbackListener      callbackListener= null;

  public PlayerPlaybackRateView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public PlayerPlaybackRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public PlayerPlaybackRateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * UI 초기설정
   */
  private void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_player_playbackrate, this, false);
    addView(view);

    playbackList = view.findViewById(R.id.view_player_playback_list);
    playbackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    playbackList.setHasFixedSize(true);

    adapter = new PlaybackrateAdapter(context);
    // The RecyclerView holds back restoring saved scroll state until the adapter has items.
    adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    playbackList.setAdapter(adapter);
    playbackList.setLongClickable(false);

    quitButton = view.findViewById(R.id.view_player_playback_btn_quit);
    quitButton.setOnClickListener(this);
  }

  /**
   * 현재 재생 속도 위치로 스크롤
   */
  private void scrollToItem(int position) {
    int smoothPos = 0;
    // A negative position such as -1 falls back to the first row.
    if (position >= 0) { smoothPos = position; }
    playbackList.smoothScrollToPosition(smoothPos);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.view_player_playback_btn_quit) {
      // callbackListener must be set before the quit button is tapped.
      callbackListener.onClickQuit();
    }
    else {
      // Any view other than the quit button must be a PlaybackRateItemView whose tag holds its
      // Integer position; tapping the item that is already selected does nothing.
      boolean selected = ((PlaybackRateItemView)v).getSelected();
      if (selected) { return; }

      int position = (int) v.getTag();
      selectedItem(position);
    }
  }

  /**
   * 재생속도 itemview 선택
   */
  public void selectedItem(int position) {
    adapter.setSelectedPos(position);
  }

  public void setOnCallbackListener(OnCallbackListener callback) {
    callbackListener = callback;
    adapter.setOnCallbackListener(callback);
  }

  public void setVisible(boolean visible) {
    setVisibility(visible ? View.VISIBLE : View.GONE);
    if (!visible) { return; }
    if (adapter == null) { return; }

    int selectedPos = adapter.getSelectedPos();
    // The position is read now, but scrolling waits 200 ms on the main thread, and hiding the view
    // within that window does not cancel it.
    new Handler(Looper.getMainLooper()).postDelayed(()-> scrollToItem(selectedPos), 200);
  }
}

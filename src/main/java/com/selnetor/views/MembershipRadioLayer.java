/*
 * Shows a paged, pull-to-refresh list of radio items with a title header, a resume button and a
 * bottom player. The host fills the list through setInfo, which also resets paging. When scrolling
 * stops on the last fully visible item, the next page is requested over HTTP, and
 * handleMoreResponse either appends the items or marks the list finished. The fields currentPage,
 * isLastPage and isLoading are shared between the scroll listener, the request and the response
 * handler, and isLoading blocks a second page request until the response arrives. Play, detail,
 * refresh and indicator events go to OnCallbackRadioListener, while server alerts, logout and
 * update prompts go to the membership listener.
 */
package com.selnetor.views;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.activity.RootActivity;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.radio.views.RadioPlayerView;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.models.RadioListAdapter;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.structures.TabTitleInfo;
import com.selnetor.util.CommonUtil;
import com.selnetor.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MembershipRadioLayer extends ConstraintLayout
        implements SwipeRefreshLayout.OnRefreshListener, RadioListAdapter.OnItemClickListener
        , RadioPlayerView.OnRadioBottomListener, View.OnTouchListener {
    private RadioPlayerManager playerManager = null;
    private SwipeRefreshLayout refreshLayout = null;
    private RecyclerView radioList = null;
    private TextView titleView = null;
    private TextView descView = null;
    private LinearLayout resumeButton = null;
    private RadioPlayerView bottomPlayer = null;
    private RadioListAdapter radioAdapter = null;
    private boolean isUserScrolling = false;
    /**
     * Highest page number confirmed by the server. setList resets it to 1, and the next request
     * asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Set when a page comes back with no items. It stops further page requests until setList
     * clears it.
     */
    private boolean isLastPage = false;
    /**
     * True from the start of a page request until handleMoreResponse runs, so repeated idle scroll
     * events do not send duplicate requests.
     */
    private boolean isLoading = false;

    /**
     * Called without a null check for play, detail, refresh and indicator events, so it must be
     * set through setOnCallbackRadioListener before the user can trigger any of them.
     */
    private OnCallbackRadioListener callbackListener = null;
    /**
     * Receives the alert, logout and go-to-intro outcomes of a page response. It must be set
     * before a page request completes.
     */
    public MembershipLayer.OnCallbackMemebershipListener membershipListener = null;

    public MembershipRadioLayer(Context context) {
        super(context);
        new ConstraintSet();
        new ConstraintSet();
        initView();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int totalCount = 0;
            int lastVisibleItem = 0;
            LinearLayoutManager layoutManager;

            LOG.d("radio_player", "onScrollStateChanged: " + newState);

            // Paging is checked only once scrolling settles, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 목록 끝까지 스크롤되면 다음 페이지를 요청함.
                layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                totalCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // For example, with 20 items and position 19 fully visible, 19 >= 19 holds, so
                // page currentPage + 1 is requested (page 2 right after setList).
                if (!isLoading && !isLastPage && lastVisibleItem >= totalCount - 1) {
                    // The flag is set before the request goes out, so another idle event that
                    // arrives before the response does nothing.
                    isLoading = true;
                    int page = currentPage + 1;
                    loadMoreRadios(page);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isUserScrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public MembershipRadioLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ConstraintSet();
        new ConstraintSet();
        initView();
    }

    public MembershipRadioLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ConstraintSet();
        new ConstraintSet();
        initView();
    }

    /**
     * Appends to the current list without clearing it and refreshes the adapter once, after all
     * items are added.
     */
    private void addItems(ArrayList<RadioPlayInfo> list) {
        Iterator<RadioPlayInfo> iter = list.iterator();
        while(iter.hasNext()) {
            radioAdapter.addChild(iter.next());
        }
        radioAdapter.notifyDataSetChanged();
    }

    private void loadMoreRadios(int page) {
        // Shows the host's loading indicator; handleMoreResponse hides it again.
        callbackListener.onVisibleIndicator(true);

        String url = String.format("%s/membership/get_more_radio_list", "https://www.service.example/app");
        String mid = PreferenceManager.getInstance(getContext()).getString("mid");
        String res_ver = PreferenceManager.getInstance(getContext()).getString("res_ver");
        String app_ver = CommonUtil.getAppVersion(getContext());

        // The form carries the stored member id, the platform, an offset flag, the requested page
        // and the resource and app versions.
        ContentValues values = new ContentValues();

        values.put("mid", mid);
        values.put("platform", "and");
        values.put("is_offset", "1");
        values.put("page", page);
        values.put("res_ver", res_ver);
        values.put("app_ver", app_ver);

        // The response goes to handleMoreResponse. currentPage is changed only there, from the
        // server's reply.
        new WebClient(getContext(), url, values, null, true,
                data -> handleMoreResponse(data)).execute();
    }

    /**
     * Clears the loading state and the indicator first, so any outcome, success or error, allows
     * the next page request.
     */
    private void handleMoreResponse(HttpResponseData data) {
        isLoading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        callbackListener.onVisibleIndicator(false);

        // Only 2xx responses are parsed; any other status shows a connection toast.
        if (data.statusCode >= 200 && data.statusCode < 300) {
            JsonParser parser = new JsonParser();
            HashMap<String, Object> hashMap = parser.parseResult(data.body);
            // A body that cannot be parsed, or parses to an empty map, triggers the retry-network
            // alert.
            if (hashMap == null || hashMap.isEmpty()) {
                membershipListener.onShowAlert(getContext().getString(R.string.retry_connect_network)
                        , getContext().getResources().getString(R.string.btn_ok), null);
                return;
            }

            // The casts assume result_code is stored as an Integer. -1 means logout, 0 means show
            // the server message, and any other value is treated as success.
            if (((int)hashMap.get("result_code")) == -1) {
                // 로그아웃 처리.
                membershipListener.onCallback(MembershipLayer.STATUS.MEMBERSHIP_LOGOUT
                        , hashMap.get("result_msg").toString());
            } else if (((int)hashMap.get("result_code")) == 0) {
                // 결과 코드가 0이면 서버 메시지로 경고 창을 띄움.
                membershipListener.onShowAlert(hashMap.get("result_msg").toString()
                        , getContext().getResources().getString(R.string.btn_ok), null);
            } else {
                // When an update is flagged, the user is sent to the intro screen and no items are
                // appended.
                if (hashMap.containsKey("is_update") && ((Boolean) hashMap.get("is_update"))) {
                    membershipListener.onCallback(MembershipLayer.STATUS.MEMBERSHIP_GOTO_INTRO
                            , hashMap.get("result_msg").toString());
                } else {
                    if (hashMap.containsKey("board_content_info")) {
                        BoardContentInfo info = (BoardContentInfo) hashMap.get("board_content_info");
                        if (info == null) return;

                        // A null or empty page marks the end of the list; currentPage stays where
                        // it was.
                        if (info.radioPlays == null || info.radioPlays.size() <= 0) {
                            isLastPage = true;
                        } else {
                            // Takes the page number from the server's reply rather than the
                            // requested number.
                            currentPage = info.page;
                            addItems(info.radioPlays);
                        }
                    }
                }
            }
        } else {
            String msg = CommonUtil.getConnectErrorMsg(getContext(), data.statusCode, data.message);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces all items and resets paging, so the next scroll to the bottom requests page 2.
     */
    private void setList(ArrayList<RadioPlayInfo> radioList) {
        radioAdapter.clear();
        currentPage = 1;
        isLastPage = false;

        Iterator<RadioPlayInfo> iter = radioList.iterator();
        while(iter.hasNext()) {
            radioAdapter.addChild(iter.next());
        }
        radioAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the layout, wires the resume button, refresh, list and bottom player, then sizes
     * the resume button's side padding to the screen width.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_membership_radio, this, false);
        addView(view);

        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.view_qna_radio_top);
        titleView = (TextView) view.findViewById(R.id.view_qna_radio_title);
        descView = (TextView) view.findViewById(R.id.view_qna_radio_desc);
        resumeButton = (LinearLayout)view.findViewById(R.id.view_qna_radio_btn_resume);

        // Finds the first item flagged isResumeItem, pauses current playback and asks the host to
        // play that item's index. If no item is flagged, nothing happens.
        resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioAdapter.getItemCount() > 0) {
                    for(int i=0;i<radioAdapter.getItemCount();i++) {
                        RadioPlayInfo info = radioAdapter.getItem(i);
                        if (info.isResumeItem) {
                            playerManager.pause();
                            callbackListener.onClickPlayItem(info.index);
                            break;
                        }
                    }
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.layer_qna_radio_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.default_dark_red));
        refreshLayout.setOnRefreshListener(this);

        radioAdapter = new RadioListAdapter(getContext());
        radioAdapter.setOnItemClickListener(this);
        radioList = (RecyclerView)view.findViewById(R.id.view_qna_radio_list);
        radioList.setHasFixedSize(true);
        radioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        radioList.setAdapter(radioAdapter);
        radioList.addOnScrollListener(scrollListener);

        bottomPlayer = (RadioPlayerView)view.findViewById(R.id.radio_bottom_player);
        bottomPlayer.setOnRadioBottomListener(this);

        // Uses the shared player instance and broadcasts RADIO_INIT_INFO only when it already
        // holds play info.
        playerManager = RadioPlayerManager.getInstance();
        if (playerManager.getPlayInfo() != null) {
            playerManager.sendBroadcast(SelneTorBroadcast.RADIO_INIT_INFO);
        }

        // The context must be a RootActivity, otherwise this cast throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((RootActivity)getContext()).setSupportActionBar(toolbar);

        // 재개 버튼 내용이 화면 폭의 일정 영역 안에서 가운데 오도록 좌우 여백을 계산함.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dispWidth = dm.widthPixels;
        // Measuring with UNSPECIFIED gives the button's natural content width before layout.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        resumeButton.measure(w, h);
        int padding = 0;

        // On a phone 1080 px wide, with a 300 px button: (720 - 300) / 2 = 210 px per side. On a
        // tablet 1600 px wide: (800 - 300) / 2 = 250 px.
        if (CommonUtil.isTablet(getContext())) {
            padding = (int)((dispWidth / (float)2) - resumeButton.getMeasuredWidth()) / 2;
        } else {
            padding = (int)((dispWidth * (float)2/3) - resumeButton.getMeasuredWidth()) / 2;
        }

        resumeButton.setPadding(padding, resumeButton.getPaddingTop(),
                padding, resumeButton.getPaddingBottom());

    }

    @Override
    public void onClickDetail() {
        callbackListener.onClickDetailRadioView();
    }

    @Override
    public void onClickItemPlay(RadioPlayInfo info) {
        LOG.d("radio_list", "onClickItemPlay: " + info.index
                + "/ size : " + resumeButton.getMeasuredWidth());
        // Items with index -1 are not playable and are ignored.
        if (info.index == -1) return;

        // Pauses current playback before handing the selected index to the host.
        playerManager.pause();
        callbackListener.onClickPlayItem(info.index);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once, and reloading the list is left to the host.
        refreshLayout.setRefreshing(false);
        callbackListener.onRefreshRadioList();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events are logged; every event still gets the default handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LOG.d("radio_player", "onTouchEvent: " + event.getY());
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each argument is applied only when it is non-null, so either part can be updated alone.
     */
    public void setInfo(TabTitleInfo titleInfo, ArrayList<RadioPlayInfo> radioList) {
        if (titleInfo != null) {
            setTitleInfo(titleInfo);
        }

        if (radioList != null) {
            setList(radioList);
            LOG.d("radio_list", "radio list: " + radioList.size());
        } else {
            LOG.d("radio_list", "radio list is null");
        }
    }

    public void setOnCallbackMemebershipListener(MembershipLayer.OnCallbackMemebershipListener listener) {
        membershipListener = listener;
    }

    public void setOnCallbackRadioListener(OnCallbackRadioListener listener) {
        callbackListener = listener;
    }

    /**
     * If either text is empty, both stay unchanged. On tablets the subtitle is trimmed and its
     * line breaks become spaces, and this change is written back into the passed titleInfo.
     */
    public void setTitleInfo(TabTitleInfo titleInfo) {
        if (titleInfo.title.isEmpty() || titleInfo.subTitle.isEmpty()) {
            return;
        }

        titleView.setText(titleInfo.title);
        if (CommonUtil.isTablet(getContext())) {
            titleInfo.subTitle = titleInfo.subTitle.trim().replace("\n", " ");
        }

        descView.setText(titleInfo.subTitle);
    }

    public interface OnCallbackRadioListener {
        void onRefreshRadioList();
        void onClickDetailRadioView();
        /**
         * Receives RadioPlayInfo.index from a list tap or from the resume button.
         */
        void onClickPlayItem(int radioSeq);
        void onVisibleIndicator(boolean isVisible);
    }
}

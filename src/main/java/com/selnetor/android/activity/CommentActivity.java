/*
 * Shows the comments of one item described by a CommentData extra, and lets the user read, write
 * and delete them through a web API. onCreate reads the extra, builds the views and requests page
 * 1. Later pages are requested by the scroll listener when the list stops at its bottom, and a
 * swipe refresh clears the adapter and starts again at page 1. Every request is built by buildUrl
 * and sent with WebClient, and its callback hides the indicator and parses the body with
 * JsonParser. On success the callback copies page, the paging flag and the total from the returned
 * CommentsInfo into the fields and views. Count changes are sent as a broadcast, and the shown
 * count is returned as the activity result on close.
 */
package com.selnetor.android.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.struct.CommentInfo;
import com.selnetor.framework.radio.struct.CommentsInfo;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.models.CommentAdapter;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.structures.CommentData;
import com.selnetor.util.JsonParser;

import java.util.HashMap;

/**
 * 게시물 및 라디오의 댓글 화면을 표시하는 Activity 클래스
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,  CommentAdapter.OnClickListener {
    /**
     * Swipe container around the list. While it is refreshing, requests skip the separate
     * indicator, and refreshList is what stops its spinner.
     */
    private SwipeRefreshLayout refreshLayout = null;
    private RecyclerView commentList = null;

    /**
     * Shows the total as text. closeWithResult hands this same text back, so a total of 0 comes
     * back as empty text rather than "0".
     */
    private TextView countText = null;
    /**
     * Shows "length/500" for the input box and is hidden while the box is empty.
     */
    private TextView textCountView = null;
    private LinearLayout emptyLayout = null;
    private TextView noticeText = null;
    private EditText inputText = null;
    private ImageButton closeButton = null;
    private Button sendButton = null;

    /**
     * Page number last reported by the server. It is updated only from responses, never when a
     * request is sent.
     */
    private int page = 1;
    /**
     * Copied from the reply's pageEnd. While it is true, loadComments returns at once and the
     * scroll listener requests nothing.
     */
    private boolean lastPage = false;
    /**
     * Raised when the scroll listener asks for another page and cleared in refreshList or when
     * loadComments cannot send. Every
     * branch of onLoadResponse therefore has to reach refreshList, or scroll loading stays
     * blocked.
     */
    private boolean loadingMore = false;

    private CommentAdapter adapter = null;
    /**
     * The item the comments belong to, taken from the intent. Its type picks the endpoints, the
     * request keys and the part of BoardContentInfo that holds the comments. Its index is sent
     * with every request and broadcast.
     */
    private CommentData commentData = null;

    /**
     * 댓글 목록 스크롤
     * 목록 스크롤 시 아직 읽어오지 않은 데이터가 있으면 여기에서 읽는다.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Scroll events are dropped while a request is running, so reaching the bottom once
            // sends at most one page request.
            if (indicatorVisible || loadingMore) {
                return;
            }

            LOG.d("comment", "comment onScrollStateChanged : "  + newState);

            // The cast holds because initView installs a vertical LinearLayoutManager.
            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            int totalCount = layoutManager.getItemCount();
            int firstCompletePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletePos = layoutManager.findLastCompletelyVisibleItemPosition();
            // State 0 is SCROLL_STATE_IDLE, so the check runs once the list stops, not on every
            // scroll frame. With 20 rows, totalCount - 1 is 19, so a load starts only when row 19
            // is fully visible. An empty list gives -1 >= -1 and also starts a load.
            if (newState == 0 && !lastPage) {
                // 최하단에 도달한 경우에만 다음 페이지의 데이터 목록을 읽는다.
                if (lastCompletePos >= totalCount - 1) {
                    LOG.d("comment", "comment scrolled pos : " + newState + " ==> total: " + totalCount + "(recycle view : " + adapter.getItemCount() + ") / first: " + firstCompletePos + ", last: " + lastCompletePos);
                    // The flag is raised before the request so events arriving meanwhile are
                    // ignored. Only page + 1 is requested here; page itself changes when
                    // onLoadResponse copies reply.page.
                    loadingMore = true;
                    loadComments(page + 1);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 키 입력 이벤트 리스너 함수.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // 엔터키 처리.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Every Enter key-down returns true whatever the inner checks find, so the input
                // box never receives Enter as a key event. Other keys and key-up events return
                // false and are handled as usual.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (view instanceof EditText) {
                            // 댓글 입력 중의 엔터키는 별도 동작 없이 소비한다.
                            if (view.isFocused()) {
                                if (view.getId() == inputText.getId()) {
                                }
                            }
                        }

                        return true;
                }
            }

            return false;
        }
    };

    /**
     * 댓글 입력 시 Text 변경 관련 이벤트 리스너 함수.
     */
    TextWatcher textWatcher = new TextWatcher() {
        // Set while the over-length popup is open and reset by its OK button, so further edits in
        // the meantime do not open another popup.
        boolean limitReached = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LOG.d("comment_input","on text changed  start: " + start + " / after: " + after + " / count: " + count);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.d("comment_input","on text changed  start: " + start + " / before: " + before + " / count: " + count);
        }

        public void afterTextChanged(Editable edit) {
            LOG.d("comment_input","after text change: " + edit.length());

            // 글자수 제한.. 최대 500 len..
            if (!limitReached && edit.length() > 500) {
                // Example: pasting text that brings the box to 520 characters keeps the first 500,
                // sets the counter to "500/500" and opens the limit popup. The setText call runs
                // this watcher again with length 500, which takes the else branch before
                // limitReached is set below.
                CharSequence c = edit.subSequence(0, 500);
                inputText.setText(c);
                Integer ii = 500;
                textCountView.setText(String.format("%d/%d", c.length(), ii));
                showPopup("", getResources().getString(R.string.comment_input_limit), getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        limitReached = false;
                    }
                });
                limitReached = true;
            }
            else {
                Integer ii = 500;
                textCountView.setText(String.format("%d/%d", edit.length(), ii));
                // The counter reads like "12/500". It disappears when the box becomes empty, for
                // example when a posted comment is cleared after its popup.
                textCountView.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * 댓글 작성 성공 시, 갱신된 댓글 목록과 댓글 수를 화면에 반영하고 결과 메시지를 표시하는 함수.
     */
    private void showComments(String msg, CommentsInfo reply) {
        // Called from onWriteResponse with the comments part that the server returned after the
        // post.
        page = reply.page;
        lastPage = reply.pageEnd;

        if (reply.totalCount > 0)
            countText.setText(String.format("%d", reply.totalCount));
        else
            countText.setText("");

        // The rows are replaced, not appended, and only when the reply carries comments. An empty
        // reply leaves the current rows, and refreshList then picks the empty view from the
        // adapter count.
        if (reply.comments.size() > 0) {
            adapter.removeAll();

            for (CommentInfo info : reply.comments) {
                adapter.addChild(info);
            }
        }
        refreshList();

        sendCommentBroadcast(reply.totalCount);

        // The input is cleared and unfocused only when the result popup is confirmed, so the
        // posted text stays visible until then. Clearing it runs the text watcher, which hides the
        // counter.
        showPopup("", msg, getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputText.setText("");
                inputText.clearFocus();
            }
        });
    }

    /**
     * 댓글을 삭제하기 위해 호출한 Web API의 결과 수신.
     */
    private void onDeleteResponse(int position, HttpResponseData response) {
        // 항상 indicator 제거.
        showIndicator(false);

        // position is the adapter row captured by the lambda in deleteComment. Any status outside
        // 200–299 only shows the connection error text from CommonUtil, and the list stays as it
        // was.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            // 정상 수신일 경우만 내부 데이터를 갱신한다.
            String msg = CommonUtil.getConnectErrorMsg(this, response.statusCode, response.message);
            showPopup("", msg, getResources().getString(R.string.btn_ok), null);
        }
        else {
            // 정상 수신.
            JsonParser parser = new JsonParser();
            // A null or empty parse result is treated like a network failure and shown with the
            // retry message.
            HashMap<String, Object> result = parser.parseResult(response.body);
            if (result == null || result.isEmpty()) {
                String msg = getResources().getString(R.string.retry_connect_network);
                showPopup("", msg, getResources().getString(R.string.btn_ok), null);
            }
            else {
                // 오류 발생 시.. 사용자에게 알리고 로직은 중단한다.
                if ((Integer)result.get("result_code") <= 0) {
                    // A result_code of zero or less means the server refused the delete. Its
                    // result_msg is shown and nothing else changes.
                    String msg = result.get("result_msg").toString();
                    showPopup("", msg, getResources().getString(R.string.btn_ok), null);
                }
                else {
                    // 결과 처리 성공.
                    if (result.containsKey("board_content_info")) {
                        // 댓글 삭제 + 내부 수정의 경우... BoardContentInfo 정보를 서버에서 제공한다. 기존 정보에 덮어씀.
                        // 댓글 쓰기, 삭제의 경우만 가능함
                        BoardContentInfo boardContentInfo = (BoardContentInfo)result.get("board_content_info");
                        // Each missing piece ends handling with only a log line, before any popup
                        // or list change.
                        if (boardContentInfo == null || commentData == null) {
                            // 정보 없음....
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        // Type 1 reads comments from product and type 2 from radioPlay. These are
                        // the same parts the popup callback below reads.
                        if (commentData.getType() == 1 && (boardContentInfo.product == null || boardContentInfo.product.comments == null)) {
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        if (commentData.getType() == 2 && (boardContentInfo.radioPlay == null || boardContentInfo.radioPlay.comments == null)) {
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        String msg = result.get("result_msg").toString();
                        // All count and list updates wait until the user confirms the success
                        // popup. The listener captures boardContentInfo and position for that
                        // moment.
                        showPopup("", msg, getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommentsInfo reply;
                                if (commentData.getType() == 1)
                                    reply = boardContentInfo.product.comments;
                                else
                                    reply = boardContentInfo.radioPlay.comments;
                                page = reply.page;
                                lastPage = reply.pageEnd;

                                if (reply.totalCount > 0)
                                    countText.setText(String.format("%d", reply.totalCount));
                                else
                                    countText.setText("");

                                // For type 2, the radio player's current play info gets the new
                                // comments, so it matches this screen.
                                if (commentData.getType() == 2) {
                                    // 재생 중인 라디오 정보의 댓글 정보 갱신.
                                    RadioPlayerManager.getInstance().getPlayInfo().comments = reply;
                                }


                                sendCommentBroadcast(reply.totalCount);

                                // While comments remain, only the deleted row is removed. When the
                                // total reaches 0 the adapter is emptied, so refreshList shows the
                                // empty view. Example: deleting the row at position 3 with a new
                                // total of 4 removes position 3 only.
                                if (reply.totalCount > 0)
                                    adapter.removeChild(position);
                                else
                                    adapter.removeAll();

                                refreshList();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 댓글을 얻어오기 위해 호출한 Web API의 결과 수신.
     */
    private void onLoadResponse(HttpResponseData response) {
        // 항상 indicator 제거.
        showIndicator(false);

        // Every exit of this handler ends in refreshList, which clears loadingMore and stops the
        // swipe spinner. On a failed status that happens only after the error popup is dismissed.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            // 정상 수신일 경우만 내부 데이터를 갱신한다.
            String msg = CommonUtil.getConnectErrorMsg(this, response.statusCode, response.message);
            showPopup("", msg, getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    refreshList();
                }
            });
        }
        else {
            // 정상 수신.
            JsonParser parser = new JsonParser();
            HashMap<String, Object> result = parser.parseResult(response.body);
            if (result == null || result.isEmpty()) {
                refreshList();
                String msg = getResources().getString(R.string.retry_connect_network);
                showPopup("", msg, getResources().getString(R.string.btn_ok), null);
            }
            else {
                // 오류 발생 시.. 사용자에게 알리고 로직은 중단한다.
                if ((Integer)result.get("result_code") <= 0) {
                    refreshList();

                    String msg = result.get("result_msg").toString();
                    showPopup("", msg, getResources().getString(R.string.btn_ok), null);
                }
                else {
                    // 결과 처리 성공.
                    if (result.containsKey("board_content_info")) {
                        BoardContentInfo boardContentInfo = (BoardContentInfo)result.get("board_content_info");
                        if (boardContentInfo == null || commentData == null) {
                            // 정보 없음....
                            LOG.d("membership", "content info is null");

                            refreshList();
                            return;
                        }

                        if (commentData.getType() == 1 && (boardContentInfo.product == null || boardContentInfo.product.comments == null)) {
                            LOG.d("membership", "content info is null");

                            refreshList();
                            return;
                        }

                        if (commentData.getType() == 2 && (boardContentInfo.radioPlay == null || boardContentInfo.radioPlay.comments == null)) {
                            LOG.d("membership", "content info is null");

                            refreshList();
                            return;
                        }

                        // Same type rule as elsewhere: type 1 uses product.comments and type 2
                        // uses radioPlay.comments, both checked for null above.
                        CommentsInfo reply;
                        if (commentData.getType() == 1)
                            reply = boardContentInfo.product.comments;
                        else
                            reply = boardContentInfo.radioPlay.comments;

                        page = reply.page;
                        lastPage = reply.pageEnd;

                        if (reply.totalCount > 0)
                            countText.setText(String.format("%d", reply.totalCount));
                        else
                            countText.setText("");

                        // Rows are appended after the existing ones, which is how page 2 follows
                        // page 1 on a scroll load. onRefresh clears the adapter first, so page 1
                        // starts from an empty list.
                        if (reply.comments != null && reply.comments.size() > 0) {
                            for (CommentInfo info : reply.comments) {
                                adapter.addChild(info);
                            }
                        }
                        else {
                            // refreshList below recomputes the empty view from the adapter count,
                            // so an empty later page still shows the rows already loaded.
                            showEmptyView(true);
                        }

                        refreshList();
                    }
                    else {
                        // A success without board_content_info changes no data but still ends the
                        // loading state.
                        refreshList();
                    }
                }
            }
        }
    }

    /**
     * 댓글을 작성하기 위해 호출한 Web API의 결과 수신.
     */
    private void onWriteResponse(HttpResponseData response) {
        // 항상 indicator 제거.
        showIndicator(false);

        // Only this handler shows a failed status with the error dialog title.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            // 정상 수신일 경우만 내부 데이터를 갱신한다.
            String msg = CommonUtil.getConnectErrorMsg(this, response.statusCode, response.message);
            showPopup(getString(R.string.dialog_title_error), msg, getResources().getString(R.string.btn_ok), null);
        }
        else {
            // 정상 수신.
            JsonParser parser = new JsonParser();
            HashMap<String, Object> result = parser.parseResult(response.body);
            // The returns here and in the checks below skip the keyboard hiding at the end. The
            // keyboard is hidden only when the success path finishes or when board_content_info is
            // absent.
            if (result == null || result.isEmpty()) {
                String msg = getResources().getString(R.string.retry_connect_network);
                showPopup("", msg, getResources().getString(R.string.btn_ok), null);
                return;
            }
            else {
                // 오류 발생 시.. 사용자에게 알리고 로직은 중단한다.
                if ((Integer)result.get("result_code") <= 0) {
                    String msg = result.get("result_msg").toString();
                    showPopup("", msg, getResources().getString(R.string.btn_ok), null);
                    return;
                }
                else {
                    // 결과 처리 성공.
                    if (result.containsKey("board_content_info")) {
                        // 메시지 쓰기, 삭제의 경우만 가능함
                        BoardContentInfo boardContentInfo = (BoardContentInfo)result.get("board_content_info");
                        if (boardContentInfo == null || commentData == null) {
                            // 정보 없음....
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        if (commentData.getType() == 1 && (boardContentInfo.product == null || boardContentInfo.product.comments == null)) {
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        if (commentData.getType() == 2 && (boardContentInfo.radioPlay == null || boardContentInfo.radioPlay.comments == null)) {
                            LOG.d("membership", "content info is null");
                            return;
                        }

                        CommentsInfo reply;
                        if (commentData.getType() == 1)
                            reply = boardContentInfo.product.comments;
                        else
                            reply = boardContentInfo.radioPlay.comments;
                        String msg = result.get("result_msg").toString();
                        // The list is rebuilt from the page the server returns, rather than by
                        // adding the new comment locally.
                        showComments(msg, reply);
                    }
                }
            }

            // 댓글 전송에 성공한 경우이므로.. 키보드 닫기.
            hideKeyboard(inputText);
        }
    }

    /**
     * 댓글 목록 출력 정보 갱신.
     */
    private void refreshList() {
        // Shared last step of loading: clears the scroll-loading flag, switches between list and
        // empty layout by adapter count, stops the spinner and redraws every row.
        if (loadingMore) {
            loadingMore = false;
        }
        showEmptyView(adapter.getItemCount() == 0);

        LOG.d("comment", "size: "  + adapter.getItemCount());
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    private void sendCommentBroadcast(int count) {
        // 댓글 상태 변경 시, CellInfo의 댓글 정보 수정을 위해 BroadcastReceiver 메시지 전송.
        Intent intent = new Intent(SelneTorBroadcast.BROADCAST_ACTION_COMMENT.getValue());
        // Receivers get the item index and the new total. This reads commentData, so it must still
        // be set when called.
        intent.putExtra("index", commentData.getIndex());
        intent.putExtra("comment_count", count);
        sendBroadcast(intent);
    }
    /**
     * 댓글 삭제 요청 처리.
     */
    private void deleteComment(int index, int comment_id, int child_id) {
        // 댓글 삭제를 요청한다.
        String url = buildUrl("delete", commentData);
        // An empty URL, from a null commentData or an unknown type, drops the request before the
        // indicator appears.
        if (url.isEmpty()) {
            return;
        }

        showIndicator(true);

        ContentValues param = new ContentValues();
        param.put("mid", PreferenceManager.getInstance(this).getString("mid"));
        param.put("platform", "and");
        // The comment id is sent as rc_idx for type 2 and as comment_idx for type 1, next to the
        // item index under ri_idx or bc_idx.
        if (commentData.getType() == 2) {
            param.put("ri_idx", commentData.getIndex());
            param.put("rc_idx", comment_id);
        }
        else if (commentData.getType() == 1) {
            param.put("bc_idx", commentData.getIndex());
            param.put("comment_idx", comment_id);
        }
        // index is the adapter row of the comment; onDeleteResponse uses it to remove that row.
        WebClient item = new WebClient(this, url, param, null, true, data -> onDeleteResponse(index, data));
        item.execute();
    }

    /**
     * 현재 댓글 수를 상위 액티비티에 결과로 전달하고 화면을 닫는 함수.
     */
    private void closeWithResult() {
        commentData = null;

        // 현재 댓글 수를 결과로 전달.
        Intent intent = new Intent();
        // The extra is the CharSequence shown in countText, for example "12". It is empty text
        // when the total was 0 or no count has arrived yet.
        intent.putExtra("comment_count", countText.getText());

        setResult(RESULT_OK, intent);
        finish();

        // The exit animation is set right after finish, so the screen fades out instead of using
        // the default transition.
        overridePendingTransition(0, R.anim.drag_fade_out);
    }

    /**
     * 지정한 페이지의 댓글 목록을 Web API로 요청하는 함수.
     */
    private void loadComments(int cur_page) {
        // These guards run before any UI change: no network, no commentData or a set paging flag
        // each return without showing the indicator.
        if (getConnectNetwork() == 0 || commentData == null) {
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            return;
        }

        if (lastPage)
            return;

        // During a swipe refresh the spinner already shows progress, so the indicator is used only
        // for the first load and for scroll loads.
        if (! refreshLayout.isRefreshing())
            showIndicator(true);

        String url = buildUrl("read", commentData);
        if (url.isEmpty()) {
            return;
        }

        String mid = PreferenceManager.getInstance(this).getString("mid");
        ContentValues param = new ContentValues();
        param.put("mid", mid);
        param.put("platform", "and");
        if (commentData.getType() == 2) {
            param.put("ri_idx", commentData.getIndex());
        }
        else if (commentData.getType() == 1) {
            param.put("bc_idx", commentData.getIndex());
        }
        // The page goes as a decimal string, for example "2" for the first scroll load after page
        // 1.
        String s = String.format("%d", cur_page);
        param.put("page", s);
        WebClient item = new WebClient(this, url, param, null, true, data -> onLoadResponse(data));
        item.execute();
    }

    /**
     * 댓글의 조회, 작성 또는 삭제 명령을 Web API를 통해 수행하기 위한 URL을 구성하는 함수.
     * (타입 2: 라디오, 타입 1: 클립)
     */
    private String buildUrl(String cmd, CommentData commentData) {
        if (commentData == null)
            return "";

        // Stays empty for an unknown command or a type other than 1 or 2. Every caller treats the
        // empty result as a reason not to send.
        String url = "";
        // Type 2 maps to the radio paths and type 1 to the clip paths, both under the same base
        // address.
        if (cmd.equals("read")) {
            if (commentData.getType() == 2) {
                url = String.format("%s/membership/get_radio_comment_list", "https://www.app-server.example/app");
            }
            else if (commentData.getType() == 1) {
                url = String.format("%s/membership/get_clip_comment_list", "https://www.app-server.example/app");
            }
        }
        else if (cmd.equals("write")) {
            if (commentData.getType() == 2) {
                url = String.format("%s/membership/proc_radio_comment_write", "https://www.app-server.example/app");
            }
            else if (commentData.getType() == 1) {
                url = String.format("%s/membership/proc_clip_comment_write", "https://www.app-server.example/app");
            }
        }
        else if (cmd.equals("delete")) {
            if (commentData.getType() == 2) {
                url = String.format("%s/membership/proc_radio_comment_delete", "https://www.app-server.example/app");
            }
            else if (commentData.getType() == 1) {
                url = String.format("%s/membership/proc_clip_comment_delete", "https://www.app-server.example/app");
            }
        }

        return url;
    }

    /**
     * 안드로이드 키보드를 숨길 때 호출되는 함수.
     */
    private void hideKeyboard(View view) {
        LOG.d("comment", "hide keyboard");
        // Focus is dropped first, so dispatchTouchEvent no longer treats the box as focused. Then
        // the view's window token is used to close the soft keyboard.
        view.clearFocus();
        //키패드 내리기
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 사용자의 터치 위치가 Rect 내부인지 판단하는 함수.
     */
    private boolean isTouchInside(View v, int x, int y) {
        Rect rect = new Rect();
        // Compares the touch point with the view's visible area in global coordinates.
        v.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    /**
     * 유저가 액티비티 내부를 터치하였을 때 이벤트 처리.
     * 댓글 입력 창 외부를 터치하였을 때 키보드를 감춘다.
     * 누르려는 위치가 전송 버튼이면 키패드를 유지한다.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked. A press on the send button returns early
        // so the keyboard stays open. The event is always passed to super, so buttons and the list
        // still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 누른 위치가 전송 버튼인 경우는 별도의 처리를 하지 않고, 버튼 이벤트만 처리한다.
            if (isTouchInside(sendButton, (int)event.getX(), (int)event.getY()))
                return super.dispatchTouchEvent(event);

            View view = getCurrentFocus();
            if (view instanceof EditText) {
                // 입력 텍스트뷰가 포커싱 되었을 경우 체크.. 입력 중이었을 경우에만..
                if (view.isFocused()) {
                    Rect outRect = new Rect();
                    // For a focused EditText other than inputText the rect stays empty, so any
                    // touch hides its keyboard.
                    if (view.getId() == inputText.getId())
                        inputText.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getX(), (int) event.getY()))
                        hideKeyboard(view);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }



    /**
     * 시스템의 뒤로가기 버튼 클릭 처리.
     * 현재 댓글 수를 상위 액티비티에서 결과로 수신 받을 수 있도록 처리.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the request indicator is shown, so the screen does not close in
        // the middle of a request.
        if (indicatorVisible)
            return;

        closeWithResult();
    }

    /**
     * 버튼 클릭 이벤트 핸들링.
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped while a request or swipe refresh runs, which also stops a second send
        // while a post is pending.
        if (indicatorVisible || refreshLayout.isRefreshing())
            return;

        switch (v.getId()) {
            case R.id.comment_close : {
                // 전체 댓글 입력 창 닫기.
                closeWithResult();
                break;
            }

            case R.id.comment_btn_send : {
                // 댓글 저장.
                writeComment();
                break;
            }

            default:
                break;
        }
    }

    /**
     * 댓글 삭제 버튼 클릭 이벤트 핸들링.
     */
    @Override
    public void onClickDelete(int pos, int id, int repId) {
        // 해당 게시물 삭제.
        showConfirm("", getResources().getString(R.string.dialog_delete_contents),
                getResources().getString(R.string.btn_ok),
                getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button sends the delete. pos is the adapter row and id is
                        // the comment id, both passed to deleteComment.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteComment(pos, id, repId);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
    }

    /**
     * Activity 시작 시 댓글 데이터 정보를 얻어옴.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // The extras are cleared after comment_data has been read from them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("comment_data")) {
                commentData = (CommentData)bundle.get("comment_data");
            }
            bundle.clear();
        }

        // initView must run before loadComments, which reads refreshLayout and, in its callback,
        // the adapter and the count view.
        initView();

        // 댓글 정보 요청.
        loadComments(page);
    }

    /**
     * 댓글 새로고침 이벤트 핸들링.
     */
    @Override
    public void onRefresh() {
        // A swipe while an indicator-backed request is running starts nothing new.
        if (indicatorVisible) {
            refreshLayout.setRefreshing(false);
            return;
        }

        refreshLayout.setRefreshing(true);
        // Rows and paging are reset before the request, so page 1 is appended to an empty list.
        // lastPage must be reset, or loadComments would return without sending.
        adapter.clear();
        page = 1;
        lastPage = false;
        loadComments(page);
    }

    /**
     * Android 8.0(API 26)에서는 화면 방향 변경 요청을 무시한다.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The request is dropped only on exactly API 26 (O); every other version passes it to
        // super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;
        else
            super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Activity의 각 View 객체들을 초기화한다.
     * 댓글 목록 화면 구성.
     */
    private void initView() {
        /**
         * 댓글 목록 갱신 객체 세팅.
         */
        refreshLayout = findViewById(R.id.comment_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.default_dark_red));
        refreshLayout.setOnRefreshListener(this);

        /**
         * 댓글 데이터 어댑터 객체 생성.
         */
        adapter = new CommentAdapter(this);
        adapter.setOnClickListener(this);
        commentList = findViewById(R.id.comment_list);
        commentList.setHasFixedSize(true);
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(adapter);
        // The scroll listener drives paging after the first page and reads the layout manager set
        // just above.
        commentList.addOnScrollListener(scrollListener);

        countText = findViewById(R.id.comment_count);
        textCountView = findViewById(R.id.comment_text_count);

        /**
         * 빈 목록 표시 레이아웃 표시 및 기본 문구 등 설정.
         */
        emptyLayout = findViewById(R.id.comment_empty_list);
        // Hidden until refreshList or onLoadResponse finds the list empty.
        emptyLayout.setVisibility(View.GONE);

        noticeText = findViewById(R.id.comment_default_notice);
        // 댓글 기본 출력 문구 설정.
        String msg = PreferenceManager.getInstance(this).getString("comment_notice");
        // A notice saved in preferences under comment_notice takes precedence; an empty value
        // falls back to the bundled string.
        if (msg.isEmpty())
            msg = getResources().getString(R.string.comment_default_notice);
        // Spaces become non-breaking spaces, and a zero-width space is added after every character
        // except the last, so the text can wrap at any character. Example: "ab c" becomes a, ZWSP,
        // b, ZWSP, NBSP, ZWSP, c. The regex dot does not match line breaks, so no zero-width space
        // is added after them.
        msg = msg.replace(" ", "\u00A0").replaceAll(".(?!$)", "$0\u200B");
        noticeText.setText(msg);

        /**
         * 댓글 입력 창 세팅.
         */
        inputText = findViewById(R.id.comment_input);
        // The key listener swallows Enter, and the watcher enforces the 500-character limit and
        // updates the counter.
        inputText.setOnKeyListener(keyListener);
        inputText.addTextChangedListener(textWatcher);
        closeButton = findViewById(R.id.comment_close);
        sendButton = findViewById(R.id.comment_btn_send);

        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * 댓글을 저장한다.
     */
    private void writeComment() {
        // Blank or whitespace-only input is refused here, but the text is sent untrimmed below.
        if (inputText.getText().toString().trim().equals("")) {
            showPopup("", getResources().getString(R.string.dialog_comment_empty), getResources().getString(R.string.btn_ok), null);
            return;
        }

        if (commentData == null) {
            // 댓글 작성 본문 정보가 없음. 예외처리
            showPopup("", getResources().getString(R.string.dialog_comment_err_write), getResources().getString(R.string.btn_ok), null);
            return;
        }

        if (! refreshLayout.isRefreshing())
            showIndicator(true);

        String url = buildUrl("write", commentData);
        if (url.isEmpty()) {
            return;
        }

        // API 요청함.
        ContentValues param = new ContentValues();
        param.put("mid", PreferenceManager.getInstance(this).getString("mid"));
        param.put("platform", "and");
        if (commentData.getType() == 2) {
            param.put("ri_idx", commentData.getIndex());
        }
        else if (commentData.getType() == 1) {
            param.put("bc_idx", commentData.getIndex());
        }
        // The comment is sent exactly as typed, up to the 500 characters the watcher allows.
        param.put("comment", inputText.getText().toString());

        WebClient item = new WebClient(this, url, param, null, true, data -> onWriteResponse(data));
        item.execute();
    }

    private void showEmptyView(boolean visible) {
        if (visible) {
            // The list container becomes INVISIBLE rather than GONE, so it keeps its layout space
            // while the empty layout shows.
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }
}

/*
 * Shows a tabbed membership screen whose body is rebuilt from a server reply each time a tab is
 * chosen. getContentInfo posts device and preference values to the content endpoint, and
 * handleContentResponse parses the reply, may refresh the tab bar and dropdown, and picks a view
 * type that showContent turns into a movie list, a radio list, an empty message or a web view.
 * Links tapped in that web view are parsed in place and then request scheme info, switch tabs and
 * fetch radio play info, or reload the page. The indicatorVisible flag is set while content or
 * scheme requests run and blocks tab changes, and dialogs, intro or logout requests and URL
 * opening go to the registered OnCallbackMemebershipListener.
 */
package com.selnetor.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.activity.RadioActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.structures.PageInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.TabMenuInfo;
import com.selnetor.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for its own tab bar and dropdown and for the movie and radio layers it
 * creates, so child events come back here first and are then handled locally or forwarded to
 * movieItemListener or radioListener.
 */
public class MembershipLayer extends ConstraintLayout   implements TabMenuBarView.OnTabMenuBarListener
                                                                    , MembershipMovieLayer.OnClickMovieItemListener
                                                                    , MembershipRadioLayer.OnCallbackRadioListener {

    /**
     * Status passed to onCallback; in this class only MEMBERSHIP_GOTO_INTRO and MEMBERSHIP_LOGOUT
     * are ever sent.
     */
    public enum STATUS {MEMBERSHIP_FINISH, MEMBERSHIP_ERROR, MEMBERSHIP_GOTO_INTRO, MEMBERSHIP_LOGOUT, MEMBERSHIP_SELECTED, MEMBERSHIP_INDICATOR}
    /**
     * Chooses the branch in showContent: QNA_WEBVIEW falls into the default branch, and
     * QNA_BOARD_LIST adds no view.
     */
    public enum VIEWTYPE {QNA_BOARD_LIST, QNA_BOARD_MOVIE, QNA_BOARD_ETC, QNA_RADIO_LIST, QNA_NONE, QNA_WEBVIEW}

    private Context appContext = null;
    private PreferenceManager preferenceManager = null;
    private TabMenuBarView tabMenuBar = null;
    private DropdownMenu dropdownMenu = null;

    private ConstraintLayout indicatorLayer = null;
    private LinearLayout contentsLayer = null;
    private LinearLayout emptyLayer = null;
    private TextView emptyText = null;

    /**
     * Holds the server tab id sent as tab_id, not the position in the tab bar;
     * onSelectedTabMenuItem compares the incoming tabId against it to skip reloading the same tab.
     */
    private int currentTabIdx = 0;
    /**
     * pageNumber and isMyContent are copied from the last board_content_info reply and used only
     * for the web view's first page load.
     */
    private int pageNumber = 1;
    private boolean isMyContent = false;
    /**
     * True between setVisibleIndicator(true) and setVisibleIndicator(false); while set, tab
     * selections are ignored.
     */
    private boolean indicatorVisible = false;
    /**
     * Host callbacks for dialogs, the loading indicator, opening URLs, scheme playback and status
     * changes; several methods here call it without a null check, so it must be set before any
     * request runs.
     */
    public interface OnCallbackMemebershipListener {
        void onCallback(STATUS status, String msg);
        void onShowAlert(String title, String msg, DialogInterface.OnClickListener clickListener);
        void onShowConfirm(String title, String positive, String negative, DialogInterface.OnClickListener clickListener);
        void onShowIndicator(boolean visible);
        void onOpenUrl(String url, boolean blank);
        void onPlayWithScheme(String scheme);
    };

    public OnCallbackMemebershipListener memberListener = null;
    public MembershipMovieLayer.OnClickMovieItemListener movieItemListener = null;
    public MembershipRadioLayer.OnCallbackRadioListener radioListener = null;

    /**
     * Told true once showContent has built the new view, and false on the error paths of the
     * content request.
     */
    public interface OnCallbackCompleteListener {
        void onCompleted(boolean isSuccess);
    }

    /**
     * Every constructor ends in initView, so the inflated layout and child references exist
     * however the view is created.
     */
    public MembershipLayer(Context context) {
        super(context);
        initView(context);
    }

    public MembershipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MembershipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnCallbackMemebershipListener(OnCallbackMemebershipListener l) {
        this.memberListener = l;
    }

    public void setOnCallbackRadioListener(MembershipRadioLayer.OnCallbackRadioListener l) {
        this.radioListener = l;
    }

    public void setOnClickMovieItemListener(MembershipMovieLayer.OnClickMovieItemListener l) {
        this.movieItemListener = l;
    }

    /**
     * Only stores the tab id; no request is made, so refreshList or getContentInfo must follow to
     * load that tab.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.currentTabIdx = pageInfo.getTabIdx();
    }

    /**
     * Reports the history state of the first web view among the content children; showContent
     * clears the layer before adding its single view, so there is at most one.
     */
    public boolean canGoBack() {
        if(contentsLayer == null) return false;

        for (int i=0; i<contentsLayer.getChildCount(); i++) {
            View childView = contentsLayer.getChildAt(i);
            if(childView != null && childView instanceof SelneTorWebView) {
                SelneTorWebView webView = (SelneTorWebView)childView;
                return  webView.canGoBack();
            }
        }
        return false;
    }

    /**
     * Steps back in the embedded web view, if one is showing; a no-op for movie, radio or empty
     * content.
     */
    public void goBack() {
        if(contentsLayer == null) return;

        for (int i=0; i<contentsLayer.getChildCount(); i++) {
            View childView = contentsLayer.getChildAt(i);
            if(childView != null && childView instanceof SelneTorWebView) {
                SelneTorWebView webView = (SelneTorWebView)childView;
                webView.goBack();
                break;
            }
        }
    }

    /**
     * Matches the tab whose description equals type and moves the bar there; idx is only logged,
     * and neither currentTabIdx nor the content changes.
     */
    public void moveToTabScroll(int idx, String type) {
        if(tabMenuBar == null) return;

        for(int i=0; i<tabMenuBar.getItemCount(); i++) {
            TabMenuInfo info = tabMenuBar.getItemInfo(i);
            if(info != null && info.description.equals(type)) {
                LOG.d("push", "moveToScroll current_tab: " + currentTabIdx + " / idx: " + idx + " / type: " + type + " / info index: " + info.index + " / order: " + info.order + " / i: " + i);
                tabMenuBar.setPosition(i);
                break;
            }
        }
    }

    /**
     * Reloads the current tab at page 0 without asking for the tab list again.
     */
    public void refreshList() {
        getContentInfo(this.currentTabIdx, 0, false, false, null);
    }

    /**
     * Without a device id the host is sent to the intro and l gets false; otherwise the indicator
     * is shown and the reply goes to handleContentResponse with l passed through.
     */
    public void getContentInfo(int tab_idx, int page, boolean isMyContent, boolean isRecvTabInfo, OnCallbackCompleteListener l) {
        if(preferenceManager == null)
            preferenceManager = PreferenceManager.getInstance(appContext);

        String mid = preferenceManager.getString("mid");
        String deviceId = CommonUtil.getDeviceId(appContext);
        if(deviceId == null || deviceId.isEmpty() || deviceId.equals("")) {
            memberListener.onCallback(STATUS.MEMBERSHIP_GOTO_INTRO, getResourceString(R.string.dialog_not_found_login_info));
            if(l != null) l.onCompleted(false);
            return;
        }

        // Shown before the request so onSelectedTabMenuItem ignores taps until
        // handleContentResponse hides it again.
        setVisibleIndicator(true);

        String app_token = preferenceManager.getString("app_token");
        String res_ver = preferenceManager.getString("res_ver");
        String app_ver = CommonUtil.getAppVersion(appContext);

        String url = String.format("%s/membership/get_membership_content", "https://api.sample-host.example/app");

        ContentValues params = new ContentValues();
        params.put("mid", mid);
        params.put("device_id", deviceId);
        params.put("app_token", app_token);
        params.put("platform", "and");
        params.put("app_ver", app_ver);
        params.put("res_ver", res_ver);
        params.put("tab_id", tab_idx);
        params.put("page", page);
        // Boolean flags travel as "1" or "0" strings, e.g. a tablet sends is_tablet=1 and a phone
        // is_tablet=0.
        params.put("is_my_content", isMyContent ? "1":"0");
        params.put("is_tablet", CommonUtil.isTablet(appContext) ? "1":"0");
        params.put("is_offset", "1");
        // When isRecvTabInfo is true the server is asked to include the tab list, which
        // handleContentResponse then applies as tabmenu_info.
        params.put("is_req_tab", isRecvTabInfo ? "1":"0");

        WebClient webClient = new WebClient(getContext(), url, params, null, true, (HttpResponseData result) -> { handleContentResponse(l, result); });
        webClient.execute();
    }

    /**
     * Inflates view_membership without attaching and then adds it, and registers this class with
     * both the tab bar and the dropdown so either one reports a selection through
     * onSelectedTabMenuItem.
     */
    private void initView(Context context) {
        this.appContext = context;
        this.preferenceManager = PreferenceManager.getInstance(context);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_membership, this, false);
        addView(view);

        this.tabMenuBar = view.findViewById(R.id.membership_tab_menu_layer);
        this.dropdownMenu = view.findViewById(R.id.membership_dropdown_layer);
        this.contentsLayer = view.findViewById(R.id.membership_contents_layer);
        this.emptyLayer = view.findViewById(R.id.membership_empty);
        this.emptyText = view.findViewById(R.id.membership_empty_text);
        this.indicatorLayer = view.findViewById(R.id.membership_indicator);

        this.tabMenuBar.setOnTabMenuBarListener(this);
        this.dropdownMenu.setOnTabMenuBarListener(this);
    }

    /**
     * Replaces whatever is showing with one view chosen by viewType; data is read only by the
     * movie and radio branches, which is why the web view branch can be reached with null data.
     */
    private void showContent(VIEWTYPE viewType, BoardContentInfo data, OnCallbackCompleteListener l) {

        if (preferenceManager == null) preferenceManager = PreferenceManager.getInstance(appContext);

       // Clearing first keeps a single content child, which canGoBack, goBack and the link
       // handler's last-child lookup rely on.
       clearContents();

        // Movie and ETC share one layer; the reply's offset is the only thing that tells them
        // apart.
        switch (viewType) {
            case QNA_BOARD_ETC:
            case QNA_BOARD_MOVIE:
                MembershipMovieLayer movieLayer = new MembershipMovieLayer(getContext());
                movieLayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                contentsLayer.addView(movieLayer);
                movieLayer.setInfo(data.tabTitle, data.products, this.currentTabIdx);
                movieLayer.setCategoryInfo(data.tabNames, data.tabUrls);
                movieLayer.setOnClickMovieItemListener(this);
                movieLayer.setOnCallbackMemebershipListener(this.memberListener);
                break;
            case QNA_RADIO_LIST: {
                // Sets RadioActivity as the player's target class before the radio list is built.
                RadioPlayerManager.getInstance().setTargetClass(RadioActivity.class);
                MembershipRadioLayer radioListLayer = new MembershipRadioLayer(getContext());
                radioListLayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                contentsLayer.addView(radioListLayer);
                radioListLayer.setInfo(data.tabTitle, data.radioPlays);
                radioListLayer.setOnCallbackRadioListener(this);
                radioListLayer.setOnCallbackMemebershipListener(this.memberListener);;
            }
                break;
            case QNA_BOARD_LIST:
                break;
            // Shows the empty layer with whatever text it has; clearContents has just reset that
            // text to empty.
            case QNA_NONE: {
                LOG.d("membership", "qna none");
                emptyLayer.setVisibility(View.VISIBLE);
            }
                break;
            // Reached for QNA_WEBVIEW; builds a web view whose link taps are handled by the
            // listener below.
            default: {
                SelneTorWebView webView = new SelneTorWebView(getContext());
                webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                contentsLayer.addView(webView);
                webView.setAllowAddr("/app/membership");
                webView.setOnWebViewListener(new SelneTorWebView.OnWebViewListener() {
                    @Override
                    public void onLinkTypeAction(String url) {
                        String[] querys = url.split("\\?");
                        ContentValues params = new ContentValues();

                        if(querys.length > 1) {
                            String[] paramInfo = querys[1].split("&");
                            for(String param : paramInfo) {
                                String[] info = param.split("=");
                                if(info.length == 2) {
                                    String key = info[0].trim();
                                    String value = info[1].trim();
                                    if(!key.isEmpty() && !value.isEmpty()) {
                                        params.put(key, value);
                                        LOG.d("st_webview", "key: " + key + ", value: " + value);
                                    }
                                }
                            }
                        }

                        // Links without link_type do nothing; a scheme link with non-empty data
                        // only requests scheme info, and a scheme link without data continues to
                        // the tab matching below.
                        String link_type = params.getAsString("link_type");
                        if(link_type == null) return;
                        if(link_type.equals("scheme")) {
                            if(params.getAsString("data") != null && !params.getAsString("data").isEmpty()) {
                                requestSchemeInfo(params.getAsString("data"));
                                return;
                            }
                        }

                        LOG.d("linktype", "onAction: " + params.toString());

                        // Selects the tab whose description equals link_type and adopts its index
                        // as the current tab; if none matches, currentTabIdx stays as it was.
                        for(int i=0; i<tabMenuBar.getItemCount(); i++) {
                            TabMenuInfo info = tabMenuBar.getItemInfo(i);
                            if(info != null) {
                                if (info.description.equals(params.getAsString("link_type"))) {
                                    tabMenuBar.setPosition(i);
                                    currentTabIdx = info.index;
                                    break;
                                }
                            }
                        }

                        // Loads page 1 of the tab first and, only if that succeeds, requests
                        // playback of ri_idx; the value is the string taken from the link and must
                        // parse as an int.
                        if(link_type.equals("radio")) {
                            getContentInfo(currentTabIdx, 1, false, false, new OnCallbackCompleteListener() {
                                @Override
                                public void onCompleted(boolean isSuccess) {
                                    if(!isSuccess || params.get("ri_idx") == null) return;
                                    requestRadioPlayInfo(Integer.parseInt(params.get("ri_idx").toString()));
                                }
                            });
                        } else {
                            if(contentsLayer == null)  return;

                            // For example, a challenge link is sent with type=ch_read, and any
                            // other link type with an empty type.
                            String type = link_type.equals("challenge") ? "ch_read" : "";

                            // The parsed link parameters are kept, so everything in the link's
                            // query goes to the page request along with mid, platform, type and
                            // tab_id.
                            params.put("mid", preferenceManager.getString("mid"));
                            params.put("platform", "and");
                            params.put("type", type);
                            params.put("tab_id", currentTabIdx);

                            // The last content child is the web view this listener belongs to,
                            // since showContent adds exactly one view.
                            int index = contentsLayer.getChildCount()-1;
                            SelneTorWebView webView = (SelneTorWebView)contentsLayer.getChildAt(index);
                            if(webView != null) {
                                url = String.format("%s/membership/get_load_page", "https://api.sample-host.example/app");
                                webView.loadPageView(url, params, Boolean.TRUE);
                            }
                        }
                    }

                    @Override
                    public void onNativeFunc(String action) {
                    }

                    @Override
                    public void onShowAlert(String title, String message, DialogInterface.OnClickListener confirmListener) {
                        // An empty message is replaced with the OK label before the host shows the
                        // alert.
                        if(message.isEmpty()) message = getResourceString(R.string.btn_ok);
                        memberListener.onShowAlert(title, message, confirmListener);
                    }

                    @Override
                    public void onShowConfirm(String title, String okText, String cancelText, DialogInterface.OnClickListener confirmListener) {
                        // Blank button labels default to the OK and Cancel strings.
                        if(okText.isEmpty()) okText = getResourceString(R.string.btn_ok);
                        if(cancelText.isEmpty()) cancelText = getResourceString(R.string.btn_cancel);
                        memberListener.onShowConfirm(title, okText, cancelText, confirmListener);
                    }

                    @Override
                    public void onOpenUrl(String url, boolean blank) {
                        memberListener.onOpenUrl(url, blank);
                    }

                    @Override
                    public boolean onShowFileChoooser(ValueCallback filePathCallback) {
                        return false;
                    }
                });

                // The first page load uses the tab, page and own-content flag kept from the latest
                // content reply.
                String url = String.format("%s/membership/get_load_page", "https://api.sample-host.example/app");
                String mid = preferenceManager.getString("mid");
                ContentValues params = new ContentValues();
                params.put("mid", mid);
                params.put("platform", "and");
                params.put("tab_id", this.currentTabIdx);
                params.put("page", this.pageNumber);
                params.put("is_my_content", isMyContent ? "1":"0");

                webView.loadPageView(url, params, Boolean.TRUE);
            } break;
        }

        // Completion is reported as true for every view type, including QNA_NONE and
        // QNA_BOARD_LIST.
        if(l != null) l.onCompleted(true);
    }

    /**
     * Keeps the flag and the indicator view in step; the flag is what gates tab selection.
     */
    private void setVisibleIndicator(boolean visible) {
        indicatorVisible = visible;
        indicatorLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also resets the empty message and hides the empty layer, so a later QNA_NONE or result_code
     * above 1 starts from a blank message.
     */
    private void clearContents() {
        contentsLayer.removeAllViews();
        contentsLayer.removeAllViewsInLayout();
        emptyText.setText("");
        emptyLayer.setVisibility(View.GONE);
    }

    /**
     * initPlayInfo returning false leads to a cannot-play alert instead of playback.
     */
    private void setRadioPlayerInfo(RadioPlayInfo info) {
        boolean result = RadioPlayerManager.getInstance().initPlayInfo(appContext, info);
        if(!result) {
            memberListener.onShowAlert(getResourceString(R.string.radio_cannot_play), getResourceString(R.string.btn_ok), null);
        }
    }

    /**
     * Shows the host's indicator rather than this view's own, so indicatorVisible stays false and
     * tab switches are not blocked during this request.
     */
    private void requestRadioPlayInfo(int idx) {

        if (preferenceManager == null) preferenceManager = PreferenceManager.getInstance(appContext);
        memberListener.onShowIndicator(true);
        LOG.d("radio", "get radio play info: " + idx);

        String url = String.format("%s/membership/get_radio_play_info", "https://api.sample-host.example/app");

        ContentValues params = new ContentValues();

        String mid = preferenceManager.getString("mid");
        String res_ver = preferenceManager.getString("res_ver");
        String app_ver = CommonUtil.getAppVersion(appContext);

        params.put("mid", mid);
        params.put("platform", "and");
        params.put("ri_idx", idx);
        params.put("res_ver", res_ver);
        params.put("app_ver", app_ver);

        WebClient webClient = new WebClient(getContext(), url, params, null, true, (HttpResponseData result) -> {
            handleRadioResponse(result);
        });
        webClient.execute();
    }

    /**
     * Uses this view's indicator, which handleSchemeResponse hides again; is_new_addr is always
     * sent as "1".
     */
    private void requestSchemeInfo(String scheme) {
        if (preferenceManager == null) preferenceManager = PreferenceManager.getInstance(appContext);
        setVisibleIndicator(true);

        String url = String.format("%s/membership/get_scheme_info", "https://api.sample-host.example/app");
        String mid = preferenceManager.getString("mid");

        ContentValues params = new ContentValues();
        params.put("mid", mid);
        params.put("platform", "and");
        params.put("data", scheme);
        params.put("is_new_addr", "1");

        WebClient webClient = new WebClient(getContext(), url, params, null, true, (HttpResponseData result) -> {
            handleSchemeResponse(result);
        });
        webClient.execute();
    }

    private String getResourceString(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Taps during a load or on the tab already shown are dropped; otherwise the id is stored
     * before the request so the reply is built for that tab.
     */
    @Override
    public void onSelectedTabMenuItem(int index, int tabId) {
        if(this.indicatorVisible) return;
        if(this.currentTabIdx == tabId) return;

        this.currentTabIdx = tabId;
        tabMenuBar.setPosition(index);
        getContentInfo(tabId, 0, false, false, null);
    }

    /**
     * Hides the indicator first, then branches on result_code: -1 means logout, 0 an alert with
     * the server message, above 1 an empty message, and any other value content display.
     */
    private void handleContentResponse(OnCallbackCompleteListener listener, HttpResponseData result) {
        setVisibleIndicator(false);
        if(result.statusCode >= 200 && result.statusCode < 300) {
            HashMap<String, Object> hashMap = new JsonParser().parseResult(result.body);

            if(hashMap == null || hashMap.isEmpty()) {
                memberListener.onShowAlert(getResourceString(R.string.retry_connect_network), getResourceString(R.string.btn_ok), null);
                if(listener != null) listener.onCompleted(false);
                return;
            }

            // result_code must come out of JsonParser as an Integer; the cast unboxes it.
            if( (int)hashMap.get("result_code") ==  -1) {
                memberListener.onCallback(STATUS.MEMBERSHIP_LOGOUT, hashMap.get("result_msg").toString());
                if(listener != null) listener.onCompleted(false);
            } else if( (int)hashMap.get("result_code") ==  0) {
                memberListener.onShowAlert(hashMap.get("result_msg").toString(), getResourceString(R.string.btn_ok), null);
                if(listener != null) listener.onCompleted(false);
            } else {
                // The same tab list feeds both the bar and the dropdown so they stay in step.
                if (hashMap.containsKey("tabmenu_info")) {
                    tabMenuBar.setMenuList((ArrayList<TabMenuInfo>) hashMap.get("tabmenu_info"));
                    dropdownMenu.setMenuList((ArrayList<TabMenuInfo>) hashMap.get("tabmenu_info"));
                }

                // A true is_update sends the host to the intro and stops before any content is
                // shown.
                if (hashMap.containsKey("is_update")) {
                    boolean is_update = (boolean)hashMap.get("is_update");
                    if(is_update) {
                        memberListener.onCallback(STATUS.MEMBERSHIP_GOTO_INTRO, hashMap.get("result_msg").toString());
                        return;
                    }
                }

                // For example, result_code 2 with result_msg "No posts" shows "No posts" in the
                // empty layer; an empty message keeps the cleared text.
                if( (int)hashMap.get("result_code") >  1) {
                    if(!hashMap.get("result_msg").toString().isEmpty()) {
                        emptyText.setText(hashMap.get("result_msg").toString());
                    }
                    emptyLayer.setVisibility(View.VISIBLE);
                } else  if (hashMap.containsKey("board_content_info")) {
                    BoardContentInfo contentInfo = (BoardContentInfo) hashMap.get("board_content_info");
                    if(contentInfo == null) {
                        LOG.d("membership", "content info is null");
                        return;
                    }

                    // Stored here so the web view branch in showContent can send them as page and
                    // is_my_content.
                    this.pageNumber = contentInfo.page;
                    this.isMyContent = contentInfo.isLoaded;

                    // Products decide first: offset 1 gives the movie view and any other offset,
                    // say 2, the ETC view; without products, radioPlays gives the radio list;
                    // otherwise a web view.
                    VIEWTYPE viewType = VIEWTYPE.QNA_WEBVIEW;
                    if(contentInfo.products != null) {
                        if(contentInfo.offset == 1) {
                            viewType = VIEWTYPE.QNA_BOARD_MOVIE;
                        } else {
                            viewType = VIEWTYPE.QNA_BOARD_ETC;
                        }

                        showContent(viewType, contentInfo, listener);
                    } else if(contentInfo.radioPlays != null) {
                        viewType = VIEWTYPE.QNA_RADIO_LIST;
                        showContent(viewType, contentInfo, listener);
                    } else {
                        viewType = VIEWTYPE.QNA_WEBVIEW;
                        showContent(viewType, contentInfo, listener);
                    }
                } else {
                    // Without board_content_info the tab falls back to a web view with no data.
                    showContent(VIEWTYPE.QNA_WEBVIEW, null, listener);
                }
            }
        } else {
            // Non-2xx replies become an alert with the message built by CommonUtil from the status
            // code and message.
            String msg = CommonUtil.getConnectErrorMsg(getContext(), result.statusCode, result.message);
            memberListener.onShowAlert(msg, getResourceString(R.string.btn_ok), null);
        }
    }

    /**
     * Any result_code above 0 counts as success; 0 or below shows result_msg as an alert.
     */
    private void handleRadioResponse(HttpResponseData result) {

        memberListener.onShowIndicator(false);

        if(result.statusCode >= 200 && result.statusCode < 300) {
            HashMap<String, Object> hashMap = new JsonParser().parseResult(result.body);

            if(hashMap == null || hashMap.isEmpty()) {
                memberListener.onShowAlert(getResourceString(R.string.retry_connect_network), getResourceString(R.string.btn_ok), null);
            } else if( (int)hashMap.get("result_code") >  0) {

                LOG.d("radio", "get radio info: " + hashMap);

                if (hashMap.containsKey("is_update")) {
                    boolean is_update = (boolean)hashMap.get("is_update");
                    if(is_update) {
                        memberListener.onCallback(STATUS.MEMBERSHIP_GOTO_INTRO, hashMap.get("result_msg").toString());
                        return;
                    }
                }

                if (hashMap.containsKey("board_content_info")) {
                    BoardContentInfo contentInfo = (BoardContentInfo) hashMap.get("board_content_info");
                    if(contentInfo == null) {
                        LOG.d("membership", "content info is null");
                        return;
                    }

                    // Playback starts only when the reply carries a single radioPlay; its absence
                    // is silent.
                    if(contentInfo.radioPlay != null) {
                        setRadioPlayerInfo(contentInfo.radioPlay);
                    }
                }
            } else {
                memberListener.onShowAlert(hashMap.get("result_msg").toString(), getResourceString(R.string.btn_ok), null);
            }
        } else {
            String msg = CommonUtil.getConnectErrorMsg(getContext(), result.statusCode, result.message);
            memberListener.onShowAlert(msg, getResourceString(R.string.btn_ok), null);
        }
    }

    /**
     * A successful reply passes scheme_data to the host's onPlayWithScheme; a success without
     * scheme_data does nothing further.
     */
    private void handleSchemeResponse(HttpResponseData result) {
        setVisibleIndicator(false);
        if(result.statusCode >= 200 && result.statusCode < 300) {
            HashMap<String, Object> hashMap = new JsonParser().parseResult(result.body);

            if(hashMap == null || hashMap.isEmpty()) {
                memberListener.onShowAlert(getResourceString(R.string.retry_connect_network), getResourceString(R.string.btn_ok), null);
            } else if( (int)hashMap.get("result_code") >  0) {
                if (hashMap.containsKey("scheme_data")) {
                    memberListener.onPlayWithScheme(hashMap.get("scheme_data").toString());
                }
            } else {
                memberListener.onShowAlert(hashMap.get("result_msg").toString(), getResourceString(R.string.btn_ok), null);
            }
        } else {
            String msg = CommonUtil.getConnectErrorMsg(getContext(), result.statusCode, result.message);
            memberListener.onShowAlert(msg, getResourceString(R.string.btn_ok), null);
        }
    }

    /**
     * Opens the dropdown tab menu, whose selection comes back through onSelectedTabMenuItem.
     */
    @Override
    public void onClickExpandMenu() {
        dropdownMenu.showMenu();
    }

    /**
     * Movie item events are relayed to the host's movieItemListener with the tab id from the movie
     * layer.
     */
    @Override
    public void onClickComment(int tabId, ProductDetailInfo info) {
        movieItemListener.onClickComment(tabId, info);
    }

    @Override
    public void onClickDetailRadioView() {
        radioListener.onClickDetailRadioView();
    }

    @Override
    public void onClickItem(int tabId, ProductDetailInfo info) {
        movieItemListener.onClickItem(tabId, info);
    }

    /**
     * Fetches play info for the tapped item; handleRadioResponse then starts the player.
     */
    @Override
    public void onClickPlayItem(int pi_idx) {
        requestRadioPlayInfo(pi_idx);
    }

    /**
     * The radio list reloads page 1 of the current tab, unlike refreshList, which asks for page 0.
     */
    @Override
    public void onRefreshRadioList() {
        getContentInfo(this.currentTabIdx, 1, false, false , null);
    }

    /**
     * Lets child layers drive this view's indicator, which also blocks tab changes while it is
     * shown.
     */
    @Override
    public void onVisibleIndicator(boolean visible) {
        setVisibleIndicator(visible);
    }
}

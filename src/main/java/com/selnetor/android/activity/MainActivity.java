/*
 * Runs the signed-in main screen: a four-tab bar, a title bar, a content area rebuilt on every
 * navigation, banners, an interstitial event layer and a push notice strip. Navigation state lives
 * in currentTab and the per-tab depth array tabDepths. Every route ends in refreshContent, which
 * empties the content area, reads the current tab's depth and adds the matching layer, with that
 * layer's callbacks wired back into this activity. Layers report progress, popups, playback and
 * link actions through those callbacks, and server calls go through WebClient to result handler
 * methods. Logout, forced updates and session end clear the shared lists and players before
 * leaving for the login or intro screen.
 */
package com.selnetor.android.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.billing.BillingCallbackListener;
import com.selnetor.billing.BillingManager;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.DIALOG;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.CommentData;
import com.selnetor.structures.PageInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;
import com.selnetor.views.BadgeLayer;
import com.selnetor.views.BannerFrame;
import com.selnetor.views.EventLayer;
import com.selnetor.views.MembershipLayer;
import com.selnetor.views.MembershipMovieLayer;
import com.selnetor.views.MembershipRadioLayer;
import com.selnetor.views.MoreInfoMainLayer;
import com.selnetor.views.NoticeLayer;
import com.selnetor.views.NotificationView;
import com.selnetor.views.OptionLayer;
import com.selnetor.views.ProductDetailLayer;
import com.selnetor.views.ProductFaqLayer;
import com.selnetor.views.ProductMainLayer;
import com.selnetor.views.STImageButton;
import com.selnetor.views.SelneTorWebView;
import com.selnetor.views.TitleBarView;
import com.selnetor.views.WebviewLayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 메인 액티비티
 *
 */

public class MainActivity extends BaseActivity implements TitleBarView.OnClickTitleBackListener{

    private TitleBarView titleBar = null;
    private LinearLayout contentsLayer = null;
    private ConstraintLayout mainLayer = null;
    private BannerFrame bannerFrame = null;
    private BadgeLayer pushBadge = null;
    private EventLayer eventLayer = null;

    private ProductDetailLayer productDetailLayer = null;
    private ProductMainLayer productMainLayer = null;
    private MembershipLayer membershipLayer = null;
    private NotificationView notificationView = null;
    private BillingManager billingManager = null;

    /**
     * One button per tab. initView fills exactly four and tags each with its index, the same value
     * that currentTab and tabDepths use.
     */
    private STImageButton tabButtons[];
    private ImageButton purchaseButton = null;
    /**
     * Navigation depth per tab, indexed by tab. For tab 0 it picks the product list (0), detail or
     * membership (1) and FAQ (2). For tab 3 it picks the more menu (0), options (1), account info
     * (2) and support (3). Tabs 1 and 2 do not read it.
     */
    private int tabDepths[];
    /**
     * Starts at 1, but initView sets it to 0 before the first refreshContent runs.
     */
    private int currentTab = 1;
    /**
     * Copy of tabDepths[currentTab], taken at the start of each refreshContent. The page builders
     * and onResume read it.
     */
    private int currentSubPage = 0;
    /**
     * Set in onPause. onResume and the purchase dialog use it, together with tab 0 at depth 0, to
     * reload the product list after the activity has been in the background.
     */
    private boolean paused = false;
    /**
     * A value of 1 sends the selected product to the membership page; any other value sends it to
     * the product detail page.
     */
    private int productType = 0;

    /**
     * Target tab and link type for a membership page requested by a web link. showMembershipLayer
     * consumes it, and tab taps and back navigation drop it.
     */
    private PageInfo pendingPageInfo = null;
    /**
     * False while PurchaseActivity is open (request code 16), so the billing callbacks here do no
     * UI work. onActivityResult sets it back to true.
     */
    private boolean active = true;
    /**
     * Cleared once the user closes or skips the interstitial, so it is not offered again for this
     * activity instance.
     */
    private boolean isShowInterstitial = true;

    /**
     * Tab bar handler. Tapping the current tab at its root does nothing. Tapping it at a deeper
     * page resets its depth and productType to 0, which returns to the root page. Taps are ignored
     * while the indicator shows or the activity is disabled; in that case the else branch
     * deselects the other buttons so the bar still matches currentTab.
     */
    STImageButton.OnClickImageButtonListener tabClickListener = btnTag -> {
        if(currentTab == btnTag && currentSubPage <= 0){
            return;
        }

        //앱이 초기화 된 이후만 탭 활성화
        if(!indicatorVisible && getEnabled()){
            //같은 탭을 다시 선택하면 루트 화면으로
            if(currentTab == btnTag){
                tabDepths[currentTab] = 0;
                productType = 0;
            }else{
                //선택한 탭커맨드와 현재탭 커맨드가 같으면 클릭되지 않도록
                for(int index = 0 ; index < 4 ; index++){
                    STImageButton button = tabButtons[index];

                    if(button.getBtnTag() == btnTag){
                        if(button.getSelected()){
                            return;
                        }
                    }

                    button.setSelected(button.getBtnTag() == btnTag);
                }
            }

            // A stored membership target must not carry over into a tab the user picked by hand.
            pendingPageInfo = null;
            currentTab = btnTag;

            refreshContent();
        }else{
            clearTabSelection();
        }
    };

    //상품정보 유무체크후 표시
    private void showProductMainLayer(){

        // Builds the product list page, wires its callbacks, adds it to the content area and then
        // starts loading with getProductInfo.
        productMainLayer = new ProductMainLayer(this);
        productMainLayer.SetOnCallbackProductInfoListener(new ProductMainLayer.OnCallbackProductInfoListener() {
            @Override
            public void onRefresh(boolean isShow) {
                indicatorVisible = isShow;
            }

            @Override
            public void onRunning() {
                showIndicator(true);
            }

            @Override
            public boolean onGetRunning() {
                // Lets the layer ask whether the screen is busy: either the indicator is on screen
                // or the activity is disabled, for example while the interstitial is up.
                return indicatorVisible || !getEnabled();
            }

            @Override
            public void onError(String message, DialogInterface.OnClickListener listener) {
                showIndicator(false);
                showPopup(getString(R.string.dialog_title_error), message, getString(R.string.btn_ok), listener);
            }

            @Override
            public void onComplete() {
                showIndicator(false);
                // When loading completes, the splash fades out over 500 ms and then the
                // interstitial banner is offered.
                fadeOutSplash(500);

                showInterstitialBanner();
            }

            @Override
            public void onExistUpdate(String message) {
                showPopup("", message, getString(R.string.btn_ok), (dialog, i) -> onExitConfirm(dialog, i));
            }

            @Override
            public void onUpdatePurchase(boolean isPurchased) {
                // purchaseCheckNeeded outlives the layer. clearContents hides the purchase button,
                // and refreshTitleAndContent shows it again based on this flag.
                purchaseCheckNeeded = isPurchased;
                purchaseButton.setVisibility(isPurchased? View.VISIBLE: View.GONE);
            }

            @Override
            public void onUpdateNoti(boolean isNew) {
                preferenceManager = PreferenceManager.getInstance(MainActivity.this);
                String memberId = preferenceManager.getString("mid");
                // With a member id, a true flag is saved for that member. A false flag is replaced
                // by the saved flag, which defaults to true. For example, isNew false with nothing
                // saved yet still shows the badge. Without a member id, the reported value is used
                // as is.
                if(!memberId.isEmpty()){
                    if(isNew){
                        preferenceManager.putBoolean(String.format("%s_is_add_noti", memberId), isNew);
                    }else{
                        if(isNew || preferenceManager.getBoolean(String.format("%s_is_add_noti", memberId), true)){
                            isNew = true;
                        }else{
                            isNew = false;
                        }
                    }
                }
                pushBadge.setNewVisible(isNew);
            }

            @Override
            public void onShowBanner() {
                showBanner();
            }

            @Override
            public void onClickItem(ProductInfo info) {
                if(indicatorVisible || !getEnabled()){
                    return;
                }

                // Purchased products of type 1 open tab 1 at depth 0 (membership). Other purchased
                // products stay on tab 0 at depth 1, which refreshTitleAndContent turns into the
                // detail page. productType must be set before refreshContent, because the choice
                // of page reads it.
                if(info.isPurchased){
                    if(info.type == 1){
                        selectTab(1);
                        tabDepths[currentTab] = 0;
                    }else{
                        selectTab(0);
                        tabDepths[currentTab] = 1;
                    }

                    productType = info.type;
                    refreshContent();
                }else{
                    // No popup is shown if the activity is already finishing.
                    if(isFinishing()){
                        return;
                    }

                    showPopup("", getResources().getString(R.string.dialog_unpurchased_item), getResources().getString(R.string.btn_ok),null);
                }
            }
        });

        contentsLayer.addView(productMainLayer);
        productMainLayer.getProductInfo();
        LOG.d("productmain", "main oncreate getProductInfo");
    }

    /**
     * Confirm handler for update notices: any button leaves for the intro screen.
     */
    private void onExitConfirm(DialogInterface dialog, int which){
        returnToIntro();
    }

    private void returnToIntro(){
        // Resets shared state before leaving: the banner animation, the static product and banner
        // lists, and memory held by the base class. It then starts the intro screen and finishes
        // this one, so it leaves the back stack.
        if(bannerFrame != null){
            bannerFrame.resetAnim();
        }

        if(StaticVars.productList != null){
            StaticVars.productList.clear();
        }

        StaticVars.clearBannerList(false);

        releaseMemory();

        Intent intent = new Intent(MainActivity.this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    //스킴 데이터(key=value&...)를 파싱해서 재생, 값의 '^'와 '@'는 '='로 복원
    private void handleSchemeUrl(String scheme){
        // Splits the input on '&' and then on '='. Only the first two parts of each pair are used,
        // and pairs without a value are dropped. If a value contains '^', every '^' and '@' in it
        // becomes '='; a value with '@' but no '^' is kept as is. For example, "cid=ab^^&pos=@1"
        // yields cid="ab==" and pos="@1". The map then goes to playSchemeClip.
        HashMap<String, String> parseParams = new HashMap<>();

        for(String param : scheme.split("&")){
            LOG.d("scheme", "openUrlWithScheme: " + param);
            String[] kv = param.split("=");
            LOG.d("scheme", "openUrlWithScheme temp : " + kv);

            if(kv.length >= 2 && !kv[1].isEmpty()){
                if(!kv[1].contains("^")){
                    parseParams.put(kv[0], kv[1]);
                }else{
                    String value = kv[1].replace("^", "=");
                    if(value.contains("@")){
                        value = value.replace("@", "=");
                    }
                    parseParams.put(kv[0], value);
                }
            }
        }

        LOG.d("scheme", "complete parse: " + parseParams.size() + " / " + parseParams.toString());
        playSchemeClip(parseParams);
    }

    //뮤비 및 컨텐츠 상세 정보
    private void showProductDetailLayer(){
        // Banners are blocked and hidden on the detail page. clearContents lifts the block on the
        // next navigation.
        bannerBlocked = true;
        setVisibleBanner(false);

        productDetailLayer = new ProductDetailLayer(this);
        productDetailLayer.setOnCallbackProductDetailListener(new ProductDetailLayer.OnCallbackProductDetailListener() {
            @Override
            public void onRefresh(boolean b) {
                indicatorVisible = b;
            }

            @Override
            public void onSuccess() {
                showIndicator(false);
            }

            @Override
            public void onExistUpdate(String message ) {
                showPopup("",message, getString(R.string.btn_ok), (dialog,i) -> onExitConfirm(dialog,i));
            }

            @Override
            public void onError(String message, DialogInterface.OnClickListener listener) {
                showIndicator(false);
                showPopup(getString(R.string.dialog_title_error), message, getString(R.string.btn_ok), listener);
            }

            @Override
            public void onRunning() {
                showIndicator(true);
            }

            @Override
            public void onShowConfirm(String message, String btnOk, String btnCancel, DialogInterface.OnClickListener listener) {
                showConfirm("", message, btnOk, btnCancel, listener);
            }

            @Override
            public void onPlayMovie(ProductDetailInfo info) {
                if(indicatorVisible || info == null){
                    return;
                }

                // getConnectNetwork returning 0 means no network, and 1 is the case the code
                // treats as mobile. Any other value plays at once.
                byte connectType = getConnectNetwork();

                if(connectType == 0){
                    showPopup("", getResources().getString(R.string.retry_connect_network), getResources().getString(R.string.btn_ok),null);

                    return;
                }else if(connectType == 1){
                    // The is_allow_stream preference defaults to true. When it is off, confirming
                    // does not play anything. Instead it opens the options page (tab 3, depth 1)
                    // and highlights the fourth tab button directly rather than through selectTab.
                    if(PreferenceManager.getInstance(MainActivity.this).getBoolean("is_allow_stream", true)){ //모바일 동영상 재생을 허용하지 않은경우 묻기
                        playQueue(info.isAdult);
                    }else{
                        showConfirm("", getResources().getString(R.string.dialog_allow_mobile_stream), getResources().getString(R.string.btn_ok), getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if(which == DialogInterface.BUTTON_POSITIVE){
                                    currentTab = 3;
                                    tabDepths[currentTab] = 1;

                                    for (int index = 0; index < 4; index++) {
                                        tabButtons[index].setSelected(index == 3);
                                    }
                                    refreshContent();
                                }
                            }
                        });
                    }

                }else{
                    //wifi 등은 바로 실행
                    playQueue(info.isAdult);
                }
            }

            @Override
            public void onDownload(int action, int itemType, ProductDetailInfo info) {
                // Download requests only show a fixed notice. A busy indicator or itemType -1
                // suppresses even that.
                if(indicatorVisible || itemType == -1){
                    return;
                }

                DIALOG.showPopup(MainActivity.this, "", "다운로드 기능은 더이상 제공되지 않습니다.", getString(R.string.btn_ok),null);
            }

        });

        contentsLayer.addView(productDetailLayer);

        productDetailLayer.getProductDetailInfo();
    }

    /**
     * Plays whatever the shared queue already holds. An empty queue shows a message instead, and a
     * missing queue does nothing. The indicator is raised before showPlayer starts.
     */
    private void playQueue(boolean isAdult){
        if(playerItemQueue == null){
            return;
        }

        int itemCount = playerItemQueue.getCount();
        if(itemCount == 0){
            showPopup("", "재생할 강의 목록이 없습니다.", getString(R.string.btn_ok), null);
            return;
        }

        showIndicator(true);
        showPlayer(1, "", isAdult);
    }

    //클립 뮤비
    private void playMovieClip(ProductDetailInfo info, HashMap<String, String> bookmark){
        // Replaces the queue with one stream clip built from fields of the detail info. The start
        // position is the rating field parsed as a whole number times 1000; for example, "90"
        // becomes 90000. A non-numeric rating throws NumberFormatException at this point.
        if(playerItemQueue == null){
            return;
        }
        playerItemQueue.clear();
        showIndicator(true);

        PlayerItem item = new PlayerItem();
        LOG.d("movieClip cid:" + info.genre + "/" + info.thumbnailUrl);
        item.setUserId(PreferenceManager.getInstance(this).getString("mid"))
                .setCid(info.genre)
                .setExtraData(info.category)
                .setTitle(info.runtime)
                .setMovieType(MovieType.STREAM_CLIP)
                .setContentUrl(info.thumbnailUrl)
                .setThumbType(ThumbnailType.WEB)
                .setThumbnailUrl(info.posterUrl)
                .setBookmarkUrl(info.shareUrl)
                .setSecuriyUrl(info.detailUrl)
                .setPoisition(Long.parseLong(info.rating) * 1000);

        playerItemQueue.addItem(item);
        showPlayer(1, "", info.isAdult);
    }

    private void refreshTitleAndContent(){

        // Chooses tab 0's content by depth. Depth 1 gives product detail or membership, and depth
        // 2 gives the FAQ. Any other depth (normally 0) gives the product list, with the
        // interstitial and, if flagged, the purchase button.
        switch (currentSubPage){
            default:
                titleBar.setTitleInfo(getString(R.string.title_select_lecture), false, false);
                showProductMainLayer();
                showInterstitialBanner();

                if(purchaseCheckNeeded){
                    purchaseButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                LOG.d("botttomTab", "current page : " + currentSubPage);

                ProductInfo productInfo = null;
                // Finds the product flagged as selected; if several are flagged, the last one
                // wins. If none is flagged, a popup resets tab 0 to depth 0 and rebuilds.
                for(ProductInfo info: StaticVars.productList){
                    if(info.isSelected){
                        productInfo = info;
                    }
                }

                if(productInfo == null){
                    showPopup(-1, R.string.dialog_product_not_exist_info, R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tabDepths[0] = 0;
                            refreshContent();
                        }
                    });

                    return;
                }

                // A membership product with an empty title falls back to the membership title.
                // Other products keep their own title and have both title bar flags set.
                if(productType == 1){
                    String title = productInfo.title;
                    if(title.isEmpty()){
                        title = getResources().getString(R.string.title_membership);
                    }

                    titleBar.setTitleInfo(title, true, false);
                    showMembershipLayer();
                }else{
                    titleBar.setTitleInfo(productInfo.title, true, true);
                    showProductDetailLayer();
                }
                break;
            case 2:
                titleBar.setTitleInfo("", true, false);
                showFaqLayer();
                break;
        }
    }

    /*공지사항 페이지*/
    private void showNoticeLayer(){

        // Opening notices counts as reading them: the badge is hidden and the member's new-notice
        // flag is cleared before the page loads.
        titleBar.setTitleInfo(getString(R.string.title_notice), false, false);
        pushBadge.setNewVisible(false);

        bannerBlocked = true;
        setVisibleBanner(false);

        String memberId = "";
        preferenceManager = PreferenceManager.getInstance(this);
        memberId = preferenceManager.getString("mid");
        if(!memberId.isEmpty()){
            preferenceManager.putBoolean(String.format("%s_is_add_noti", memberId), false);
        }

        NoticeLayer noticeLayer = new NoticeLayer(this);
        noticeLayer.setOnWebViewListener(webViewListener);
        contentsLayer.addView(noticeLayer);

        String url = String.format("%s/notice/get_noti_list", "https://www.lecture-site.example/app");

        ContentValues params = new ContentValues();
        // Sends back the notice data that the page last reported through the update_notice native
        // message, keyed by member id. Without a member, the key is "_notice_data".
        String lastNoticeData = preferenceManager.getString(String.format("%s_notice_data", memberId));

        params.put("mid", memberId);
        params.put("data", lastNoticeData);
        params.put("platform", "and");
        noticeLayer.loadPage(url, params, true);
    }

    /**
     * Builds the membership page with three sets of callbacks: general events, movie items and
     * radio items.
     */
    private void showMembershipLayer() {

        titleBar.setTitleInfo(getString(R.string.title_membership), false, false);

        bannerBlocked = true;
        setVisibleBanner(false);

        membershipLayer = new MembershipLayer(this);
        membershipLayer.setOnCallbackMemebershipListener(new MembershipLayer.OnCallbackMemebershipListener() {
            @Override
            public void onShowIndicator(boolean isVisible) {
                showIndicator(isVisible);
            }

            @Override
            public void onShowAlert(String message, String btnOk, DialogInterface.OnClickListener listener) {
                // An empty OK label falls back to the standard OK text. The confirm handler below
                // does the same for both labels.
                String btnOkText = btnOk;
                if(btnOkText.equals("")){
                    btnOkText = getString(R.string.btn_ok);
                }

                showPopup("", message, btnOkText, listener);
            }

            @Override
            public void onShowConfirm(String message, String btnOk, String btnCancel, DialogInterface.OnClickListener listener) {
                String btnOkText = btnOk;
                if(btnOkText.equals("")){
                    btnOkText = getString(R.string.btn_ok);
                }

                String btnCancelText = btnCancel;
                if(btnCancelText.equals("")){
                    btnCancelText = getString(R.string.btn_cancel);
                }

                showConfirm("", message, btnOkText, btnCancelText, listener);
            }

            @Override
            public void onCallback(MembershipLayer.STATUS status, String message) {
                // FINISH rebuilds the current page. GOTO_INTRO leaves for the intro screen after
                // the user confirms. LOGOUT clears the session on the device without a server call
                // and opens the login screen. Any other status shows a plain message.
                switch (status){
                    case MEMBERSHIP_FINISH:
                        refreshContent();
                        break;
                    case MEMBERSHIP_GOTO_INTRO:
                        showPopup("", message, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                returnToIntro();
                            }
                        });

                        break;
                    case MEMBERSHIP_LOGOUT:
                        showPopup("", message, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if(bannerFrame != null){
                                    bannerFrame.resetAnim();
                                }

                                StaticVars.productList.clear();
                                StaticVars.clearBannerList(false);

                                RadioPlayerManager.getInstance().releasePlayer();
                                PlayerItemQueue.getInstance().clear();
                                // Removes the same four stored session keys that returnToLogin
                                // removes.
                                preferenceManager.clearData(MainActivity.this, "is_auto_login");
                                preferenceManager.clearData(MainActivity.this, "mid");
                                preferenceManager.clearData(MainActivity.this, "app_token");
                                preferenceManager.clearData(MainActivity.this, "auth_type");

                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        break;
                    default:
                        showPopup("", message, getString(R.string.btn_ok), null);
                        break;
                }
            }

            @Override
            public void onOpenUrl(String url, boolean isOutUrl) {
                // Outside links open as given. Other links first pass through getRedirectUrl with
                // true.
                if(isOutUrl){
                    openUrl(url);
                }else{
                    String returnUrl = getRedirectUrl(url, true);
                    LOG.d("st_webview", "redirectUrl : " + returnUrl);

                    openUrl(returnUrl);
                }

            }

            @Override
            public void onPlayWithScheme(String scheme) {
                LOG.d("scheme", "scheme_data : " + scheme);
                handleSchemeUrl(scheme);
            }
        });

        membershipLayer.setOnClickMovieItemListener(new MembershipMovieLayer.OnClickMovieItemListener() {
            @Override
            public void onClickItem(int itemIndex, ProductDetailInfo info) {
                if(info == null){
                    return;
                }

                playMovieClip(info, null);
            }

            @Override
            public void onClickComment(int itemIndex, ProductDetailInfo info) {
                if(info == null){
                    return;
                }

                // Comments open in their own activity with request code 9, sliding up from the
                // bottom.
                Intent commentIntent = new Intent(MainActivity.this, CommentActivity.class);
                commentIntent.putExtra("comment_data", new CommentData(1, info.totalCount));
                startActivityForResult(commentIntent, 9);
                overridePendingTransition(R.anim.slide_in_up, 0);
            }

            @Override
            public void onVisibleIndicator(boolean visible) {

            }
        });

        membershipLayer.setOnCallbackRadioListener(new MembershipRadioLayer.OnCallbackRadioListener() {
            @Override
            public void onVisibleIndicator(boolean visible) {

            }

            @Override
            public void onRefreshRadioList() {

            }

            @Override
            public void onClickPlayItem(int position) {
                playRadioItem(position);
            }

            @Override
            public void onClickDetailRadioView() {
                Intent intent = new Intent(MainActivity.this, RadioActivity.class);
                startActivityForResult(intent, 8, null);
                overridePendingTransition(R.anim.slide_in_up, 0);
            }
        });

        contentsLayer.addView(membershipLayer);
        // A pending page from a web link loads its stored tab and, once loading completes, scrolls
        // to the link target. Without one, the first tab loads.
        if(pendingPageInfo != null){
            membershipLayer.setPageInfo(pendingPageInfo);
            membershipLayer.getContentInfo(pendingPageInfo.getTabIdx(), 1, false, true, new MembershipLayer.OnCallbackCompleteListener() {
                @Override
                public void onCompleted(boolean result) {
                    membershipLayer.moveToTabScroll(pendingPageInfo.getTabIdx(), pendingPageInfo.getLinkType());
                }
            });
        }else{
            membershipLayer.getContentInfo(0, 1, false, false, null);
        }
    }

    /**
     * Chooses tab 3's page by depth. Depth 2 is account info, 3 is support and any other positive
     * depth is options. Depth 0 is the more menu, whose items set the depth.
     */
    private void showSupportOrMoreLayer(){
        bannerBlocked = true;
        setVisibleBanner(false);

        if(currentSubPage > 0){
            switch (currentSubPage){
                case 2:
                    //my info
                    titleBar.setTitleInfo(getString(R.string.title_myinfo), true, false);
                    View infoView = LayoutInflater.from(this).inflate(R.layout.view_myinfo, contentsLayer, false);
                    contentsLayer.addView(infoView, 0);
                    break;
                case 3:
                    //support
                    titleBar.setTitleInfo(getString(R.string.title_support), true, false);

                    WebviewLayer webviewLayer = new WebviewLayer(this);
                    webviewLayer.setOnWebViewListener(webViewListener);
                    contentsLayer.addView(webviewLayer);


                    String memberId = PreferenceManager.getInstance(this).getString("mid");
                    String appVer = CommonUtil.getAppVersion(this);
                    String encodeParams = "";

                    try {
                        // The query is URL-encoded and then Base64-encoded as UTF-8, so the whole
                        // query travels in one data value. If the first encoding throws, data is
                        // sent empty and the page still loads.
                        String rawParams = String.format("mid=%s&platform=and&app_ver=%s", memberId, appVer);

                        encodeParams = URLEncoder.encode(rawParams, "UTF-8");
                        encodeParams = Base64.encodeToString(encodeParams.getBytes("UTF-8"), Base64.DEFAULT);

                        LOG.d("webview", "encode: " + encodeParams);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        LOG.d("webview", "encode error: " + e.getLocalizedMessage());
                    }

                    String url = getRedirectUrl(String.format("/app/cscenter/main?data=%s", encodeParams), true);
                    webviewLayer.setAllowAddr("/app/cscenter");
                    webviewLayer.loadPage(url,null,true);

                    break;
                default:
                    //option
                    titleBar.setTitleInfo(getString(R.string.title_option), true, false);

                    OptionLayer optionLayer = new OptionLayer(this);
                    optionLayer.setOnCallbackOptionListener(new OptionLayer.OnCallbackOptionListener() {
                        @Override
                        public void onClickMoveToMarket(String marketUrl) {
                            if(indicatorVisible){
                                return;
                            }

                            openUrl(marketUrl);
                        }

                        @Override
                        public void onUpdateNoti(boolean isAllowPush) {
                            // Toggles made offline are dropped without sending anything.
                            if(getConnectNetwork() == 0){
                                return;
                            }

                            updateNotiStatus(isAllowPush);
                        }
                    });
                    contentsLayer.addView(optionLayer, 0);
                    break;
            }
        }else{
            //더보기 메인
            titleBar.setTitleInfo(getString(R.string.title_more_info), false, false);
            // Menu taps are routed to onMoreInfoItemClick, which sets the depth for the chosen
            // item.
            MoreInfoMainLayer moreInfoMainLayer = new MoreInfoMainLayer(this);
            moreInfoMainLayer.setOnCallbackMoreInfoLayerListener((id) -> onMoreInfoItemClick(id));
            contentsLayer.addView(moreInfoMainLayer, 0);
        }
    }

    /*faq 페이지*/
    private void showFaqLayer(){

        // Uses the first product flagged as selected. If none is flagged, a failure popup steps
        // the tab back one depth and rebuilds.
        bannerBlocked = true;
        setVisibleBanner(false);

        ProductInfo productInfo = null;

        for(ProductInfo info : StaticVars.productList){
            if(info.isSelected){
                productInfo = info;
                break;
            }
        }
        if(productInfo == null){
            showPopup("","로드 실패", getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tabDepths[currentTab] = tabDepths[currentTab] - 1;

                    refreshContent();
                }
            });

            return;
        }

        ProductFaqLayer productFaqLayer = new ProductFaqLayer(this);
        contentsLayer.addView(productFaqLayer);

        productFaqLayer.setOnWebViewListener(new SelneTorWebView.OnWebViewListener() {
            @Override
            public void onOpenUrl(String url, boolean isAuth) {
                // The flag here is named isAuth. True opens the URL as given; false routes it
                // through getRedirectUrl first.
                if(isAuth){
                    openUrl(url);
                }else{
                    String returnUrl = getRedirectUrl(url, true);
                    openUrl(returnUrl);
                }
            }

            @Override
            public boolean onShowFileChoooser(ValueCallback filePathCallback) {
                return false;
            }

            @Override
            public void onNativeFunc(String message) {

            }

            @Override
            public void onShowAlert(String message, String btnOk, DialogInterface.OnClickListener listener) {
                String btnOkText = btnOk;
                if(btnOkText.equals("")){
                    btnOkText = getString(R.string.btn_ok);
                }

                showPopup("", message, btnOkText, listener);
            }

            @Override
            public void onShowConfirm(String message, String btnOk, String btnCancel, DialogInterface.OnClickListener listener) {
                String btnOkText = btnOk;
                if(btnOkText.equals("")){
                    btnOkText = getString(R.string.btn_ok);
                }

                String btnCancelText = btnCancel;
                if(btnCancelText.equals("")){
                    btnCancelText = getString(R.string.btn_cancel);
                }

                showConfirm("", message, btnOkText, btnCancelText, listener);
            }

            @Override
            public void onLinkTypeAction(String url) {
                // Acts only on links whose last path segment is live_clip or web_stream, passing
                // them to openCustomScheme. For example, a URL ending in /live_clip?id=1 has the
                // segment live_clip, because the query is not part of the path.
                Uri uri = Uri.parse(url);

                String action = "";
                if(uri.getLastPathSegment() != null){
                    action = uri.getLastPathSegment();
                }

                if(action.equals("live_clip") || action.equals("web_stream")){
                    openCustomScheme(url);
                }
            }
        });

        String url = String.format("%s/member/get_lecture_faq", "https://www.lecture-site.example/app");

        ContentValues params = new ContentValues();
        params.put("code", productInfo.code);
        params.put("platform", "and");

        productFaqLayer.loadPage(url, params, true);
    }

    /**
     * Runs before every page build. Setting productDetailLayer to null makes back handling and the
     * FAQ button treat the detail page as gone. Hiding the purchase button and unblocking banners
     * undo what individual pages switch on or off.
     */
    private void clearContents(){
        if(contentsLayer != null){
            contentsLayer.removeAllViews();
        }

        if(productDetailLayer != null){
            productDetailLayer = null;
        }

        if(purchaseButton != null){
            purchaseButton.setVisibility(View.GONE);
        }

        bannerBlocked = false;
        setVisibleBanner(true);
    }

    private void refreshContent(){
        // Single entry point for showing a page. Content is cleared first, then currentSubPage is
        // read from tabDepths so the builders see the new depth. Tab 1 is membership, 2 is
        // notices, 3 is more/support, and 0 or any other value is decided by depth in
        // refreshTitleAndContent.
        clearContents();

        currentSubPage = tabDepths[currentTab];

        switch (currentTab){
            case 1:
                showMembershipLayer();
                break;
            case 2:
                showNoticeLayer();
                break;
            case 3:
                showSupportOrMoreLayer();
                break;
            default:
                refreshTitleAndContent();
                break;
        }
    }

    //페이지 초기 설정
    private void initView(){
        mainLayer = findViewById(R.id.root_layer);
        titleBar = findViewById(R.id.layer_title_bar);
        contentsLayer = findViewById(R.id.contents_layer);
        bannerFrame = findViewById(R.id.banner_layer);
        eventLayer = findViewById(R.id.event_layer);
        notificationView = findViewById(R.id.view_notification);
        pushBadge = findViewById(R.id.push_badge_icon);

        // Every view listed here must exist. If any is missing, a popup leads back to the intro
        // screen and the rest of setup is skipped.
        if(mainLayer == null || titleBar == null || contentsLayer == null || bannerFrame == null || eventLayer == null || notificationView == null || pushBadge == null){
            showPopup("", getResources().getString(R.string.dialog_failed_init), getString(R.string.btn_ok), (dialog, which) -> onFailedInitConfirm(dialog, which));
            return;
        }


        pushBadge.setBadgeType(2);
        notificationView.setVisible(false);

        // Four tabs are assumed; the loops elsewhere hard-code the same count.
        tabDepths = new int[4];
        tabButtons = new STImageButton[4];

        for(int index = 0 ; index < 4 ; index++){
            // Assumes the button ids, tab labels and tab backgrounds are consecutive resources, so
            // base + index reaches the index-th one. A missing button stops setup before the
            // purchase button and the title bar listener are wired.
            tabButtons[index] = findViewById(R.id.tap_btn_01 + index);
            if(tabButtons[index] == null){
                return;
            }

            tabButtons[index].setBtnTag(index);
            tabButtons[index].setText(getResources().getString(R.string.main_tab_1 + index));
            tabButtons[index].setBackground(R.drawable.selector_main_tab_image_bt_0 + index);

            tabButtons[index].setOnClickListener(tabClickListener);

            //처음에는 첫번째 탭 선택
            tabButtons[index].setSelected(index == 0);
        }

        purchaseButton = findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(v -> onPurchaseButtonClick(v));

        titleBar.SetOnClickTitleBackListener(this);
        // Starts on tab 0, matching the first button selected above.
        currentTab = 0;
    }

    private void onFailedInitConfirm(DialogInterface dialog, int which){
        dialog.dismiss();
        returnToIntro();
    }

    /**
     * Shows at most one interstitial per activity instance until the user closes it. The activity
     * is disabled while it is visible, so tab and list taps are ignored.
     */
    private void showInterstitialBanner(){
        if(StaticVars.interstitialList == null){
            return;
        }

        LOG.d("interstitialbanner", "isShowInterstitial: " + ((isShowInterstitial)?"true": "false") + " / size: " + StaticVars.interstitialList.size());

        if(!isShowInterstitial || StaticVars.interstitialList.size() <= 0){
            return;
        }

        setEnabled(false);
        int wantedIndex = 0;

        if (StaticVars.interstitialList.size() > 1) {

            //순위 값이 작을수록 많이 추가해서 가중치 랜덤으로 선택
            ArrayList<Integer> priority = new ArrayList<>();
            for (int index = 0; index < StaticVars.interstitialList.size(); index++) {
                int maxCount = StaticVars.interstitialList.get(index).rank;

                for (int count = 0; count < StaticVars.interstitialList.size() - maxCount; count++) {
                    priority.add(index);
                }
            }

            wantedIndex = priority.get(new Random().nextInt(priority.size()));

            priority.clear();
        }

        // If the layer rejects the chosen banner, it is hidden with isProcess true. That
        // re-enables the activity but leaves the interstitial eligible for a later try.
        if (!eventLayer.setEventInfo(StaticVars.interstitialList.get(wantedIndex))) {
            hideInterstitialBanner(true);
            return;
        }

        eventLayer.setOnClickEventListener(new EventLayer.OnClickEventListener() {
            @Override
            public void OnClickEvent(int action, String id) {
                Bundle bundles = new Bundle();
                bundles.putString("platform", "android");

                // Every button logs an analytics event. The action button also opens the event URL
                // if one is set. Skip stores an expiry time of now plus the layer's skip duration,
                // under a key per event id. Then the layer is hidden and no further interstitials
                // are offered for this instance.
                switch (action){
                    default:
                        firebaseAnalytics.logEvent("event_close_interstitial_banner", bundles);
                        break;
                    case R.id.event_btn_action:
                        firebaseAnalytics.logEvent("event_click_interstitial_banner", bundles);

                        if(!eventLayer.getEventUrl().isEmpty()){
                            String url = getRedirectUrl(eventLayer.getEventUrl(), false);
                            openUrl(url);
                        }
                        break;
                    case R.id.event_btn_skip:
                        firebaseAnalytics.logEvent("event_skip_interstitial_banner", bundles);
                        if(eventLayer == null){
                            return;
                        }

                        // For example, a skip duration of 86400000 ms stores a time one day from
                        // now.
                        long expiredTime = System.currentTimeMillis() + eventLayer.getSkipDuration();

                        preferenceManager.getInstance(MainActivity.this).putLong(String.format("event_expired_date_%s", id), expiredTime);
                        break;
                }

                hideInterstitialBanner(false);
            }
        });

        eventLayer.setVisibility(View.VISIBLE);
        eventLayer.invalidate();
    }

    /**
     * isProcess true means the banner could not be set, so the interstitial stays eligible. False
     * means the user dismissed it.
     */
    private void hideInterstitialBanner(boolean isProcess){
        eventLayer.setVisibility(View.GONE);
        setEnabled(true);

        if(!isProcess){
            isShowInterstitial = false;
        }
    }

    /**
     * Deselects every button except the one whose tag equals currentTab. That button's state is
     * left unchanged.
     */
    private void clearTabSelection(){
        for(int index = 0 ; index < 4 ; index++) {
            STImageButton button = tabButtons[index];

            if (button.getBtnTag() != currentTab) {
                button.setSelected(false);
            }
        }
    }

    /**
     * Changes the tab state and button highlights without rebuilding content; callers set the
     * depth and call refreshContent themselves. Selecting the tab that is already current does
     * nothing.
     */
    private void selectTab(int tabIndex){
        if(currentTab == tabIndex){
            return;
        }

        clearTabSelection();

        currentTab = tabIndex;
        for(int index = 0 ; index < 4 ; index++) {
            STImageButton button = tabButtons[index];
            button.setSelected(index == tabIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If rootingCheck returns true, setup stops right after the layout is set.
        if(rootingCheck()){
            return;
        }

        try{
            IntentFilter filter = new IntentFilter();
            // Push badge broadcasts are received for the activity's whole life and unregistered in
            // onDestroy. A registration failure is only logged.
            filter.addAction("com.selnetor.android.app.push_badge");
            registerReceiver(pushReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: views must exist before refreshContent builds the first page. Billing
        // connects after that, using the listener defined below.
        initView();
        refreshContent();
        connectBilling(billingListener);
        billingManager = BillingManager.getInstance();

        if(getIntent() != null){
            if(getIntent().getExtras() != null){
                handleIntentScheme(getIntent());
            }
        }
    }

    private void handleIntentScheme(Intent intent){
        // decodeSchemeData returning null means there is nothing to handle. An empty map clears
        // the stored target and shows the invalid signature message.
        HashMap<String, String> parseParams = decodeSchemeData(intent);

        if(parseParams == null){
            return;
        }

        if(parseParams.size() == 0){
            schemeUrl = "";
            browserName = "";

            parseParams.clear();

            showPopup("", getString(R.string.dialog_invalid_signature), getString(R.string.btn_ok), null);
            return;
        }

        // Code 0 from playSchemeClip moves to the stored browser target. If a message comes back,
        // the user confirms it first.
        SchemeResult schemeResult = playSchemeClip(parseParams);
        if(schemeResult.code == 0){
            if(!schemeResult.message.equals("")){
                showPopup("", schemeResult.message, getResources().getString(R.string.btn_ok), (dialog, which) -> onSchemeMoveConfirm(dialog, which));
            }else{
                moveToBrowser(schemeUrl, browserName);
            }
        }
    }

    @Override
    protected void onDestroy(){
        // Unregistering throws if the receiver was never registered, so the exception is only
        // logged. View references are dropped before the base teardown.
        try {
            unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabButtons = null;
        titleBar = null;
        contentsLayer = null;
        bannerFrame = null;
        productDetailLayer = null;
        productMainLayer = null;
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Returning to the product list after a pause empties the shared list and reloads it.
        if(paused && currentTab == 0 && currentSubPage == 0){
            StaticVars.productList.clear();
            productMainLayer.getProductInfo();
        }

        // popupShowing is set in onPause and cleared here, which brackets the time the activity
        // spends in the background.
        popupShowing = false;
        registerReceiver();

        preferenceManager = PreferenceManager.getInstance(this);

        // Restores the badge from the member's saved flag, which defaults to true. Without a
        // member, the badge stays hidden.
        if(pushBadge != null){
            boolean isAddNoti = false;
            String memberId = preferenceManager.getString("mid");

            if(!memberId.isEmpty()){
                isAddNoti = preferenceManager.getBoolean(String.format("%s_is_add_noti", memberId), true);
            }

            pushBadge.setNewVisible(isAddNoti);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        paused = true;
        popupShowing = true;
        // Hides the indicator and unregisters the base receiver that onResume registers, so the
        // two calls stay paired.
        showIndicator(false);

        unregisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The indicator is hidden whenever any started activity returns. Only RESULT_OK is handled
        // further.
        showIndicator(false);

        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    // Code 1 refreshes whichever page is open, checking the detail page first and
                    // then membership.
                    if(productDetailLayer != null){
                        productDetailLayer.getProductDetailInfo();
                    }else if(membershipLayer != null){
                        membershipLayer.refreshList();
                    }

                    break;
                case 3:
                    if(data != null){
                        // extra_data carries "url/--/browser"; for example, "a/--/b" sets
                        // schemeUrl to a and browserName to b. Any other shape keeps the previous
                        // values, and moveToBrowser runs either way.
                        String scheDatas = data.getStringExtra("extra_data");
                        if(!(scheDatas == null || scheDatas.isEmpty())){
                            String[] parseStr = scheDatas.split("/--/");

                            if(parseStr.length == 2){
                                schemeUrl = parseStr[0];
                                browserName = parseStr[1];
                            }
                        }
                    }

                    moveToBrowser(schemeUrl, browserName);
                    break;

                case 16:
                    // The purchase screen came back: the button is enabled again and billing
                    // callbacks here do UI work again.
                    purchaseButton.setEnabled(true);
                    active = true;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: leave detail edit mode, close the interstitial, let the
        // membership page go back, step the tab depth down. Only at depth 0 does the default back
        // run.
        if(productDetailLayer != null){
            if(productDetailLayer.isEditMode()){
                //편집모드에서는 일반 모드로 복귀
                if(productDetailLayer.setEditMode(false)){
                    titleBar.setEditBtnText(false);
                }

                return;
            }
        }else{
            if(eventLayer.getVisibility() == View.VISIBLE){
                hideInterstitialBanner(false);
                return;
            }

            if(membershipLayer != null){
                if(membershipLayer.canGoBack()){
                    membershipLayer.goBack();
                    return;
                }
            }
        }

        // On tab 3, depths 2 and 3 reset to 0, and the decrement then gives -1, which is clamped
        // to 0. So account and support return to the more menu, and options (1) steps to 0 as
        // well.
        if(tabDepths[currentTab] > 0){
            if(currentTab == 3){
                if(tabDepths[currentTab] >= 2){ //2뎁스 이상일때는 더보기 메인으로 복귀
                    tabDepths[currentTab] = 0;
                }
            }

            tabDepths[currentTab] --;
            if(tabDepths[currentTab] < 0){
                tabDepths[currentTab] = 0;
            }

            pendingPageInfo = null;
            refreshContent();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void OnClickTitleBarBack(int btnId) {
        // Uses the same depth rules as system back, without the layer checks. On tab 3, depths of
        // 2 or more jump straight to 0; otherwise the depth goes down by one and never below 0.
        if(indicatorVisible){
            return;
        }

        pendingPageInfo = null;

        if(btnId == R.id.title_bar_back_btn){
            if(currentTab == 3 && tabDepths[currentTab] >= 2){
                tabDepths[currentTab] = 0;
            }else{
                tabDepths[currentTab] --;
            }

            if(tabDepths[currentTab] < 0){
                tabDepths[currentTab] = 0;
            }

            refreshContent();
        }else if(btnId == R.id.title_bar_faq_btn){
            // The FAQ button opens depth 2 only while a detail page exists.
            if(productDetailLayer != null){
                tabDepths[currentTab] = 2;
                refreshContent();
            }
        }
    }

    //구매 버튼 클릭
    private void onPurchaseButtonClick(View view){
        switch (view.getId()){
            case R.id.btn_purchase:
                // Disables the button and marks the activity inactive until the purchase screen
                // returns with request code 16.
                purchaseButton.setEnabled(false);
                active = false;

                Intent intent = new Intent(this, PurchaseActivity.class);
                startActivityForResult(intent, 16);
                overridePendingTransition(R.anim.slide_in_up, 0);
                break;
        }
    }

    /**
     * Billing events for this screen. All UI work is skipped while a purchase screen is in front
     * (active is false).
     */
    private BillingCallbackListener billingListener = new BillingCallbackListener("main") {

        private void onPurchaseDialogDismiss(DialogInterface dialog, int which){
            dialog.dismiss();

            // After a purchase result, the product list reloads if the user is on it and the
            // activity has been paused before.
            if(paused && currentTab == 0 && currentSubPage == 0){
                StaticVars.productList.clear();
                productMainLayer.getProductInfo();
            }
        }

        private void showPurchaseResult(String message){
            if(!active){
                return;
            }

            showIndicator(false);

            if(isFinishing()){
                return;
            }

            showPopup("", message, getResources().getString(R.string.btn_ok), (dialog, which) -> onPurchaseDialogDismiss(dialog, which));
        }

        @Override
        public void callbackPurchase(int purchaseSuccess, final String message) {
            super.callbackPurchase(purchaseSuccess, message);

            // Purchase results may arrive off the main thread, so the popup is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> showPurchaseResult(message));
        }

        @Override
        public void callbackConnected(boolean isConnected) {
            super.callbackConnected(isConnected);

            if(!active){
                return;
            }

            // The manager is fetched here if needed, because onCreate connects billing before it
            // stores billingManager. Once connected, existing purchases are checked.
            if(billingManager == null){
                billingManager = BillingManager.getInstance();
            }

            if(isConnected){
                billingManager.checkPurchased();
            }

            LOG.d("inapp","main - billing isConnected: " + isConnected);
        }

        @Override
        public void callbackShowIndicator(boolean isShow) {
            super.callbackShowIndicator(isShow);

            if(!active){
                return;
            }

            // The verification text is shown only while the indicator is visible.
            showIndicator(isShow, (isShow)? getResources().getString(R.string.indicator_verify_text): "");
        }
    };

    private void playRadioItem(int position){

        // Requests play info for the tapped radio item. position is sent as ri_idx, along with the
        // member id, app version and cached resource version.
        String url = String.format("%s/membership/get_radio_play_info", "https://www.lecture-site.example/app");
        ContentValues params = new ContentValues();

        PreferenceManager manager = PreferenceManager.getInstance(this);
        String memberId = manager.getString("mid");
        String cacheInfo = manager.getString("res_ver");
        String appVer = CommonUtil.getAppVersion(this);

        params.put("mid", memberId);
        params.put("platform", "and");
        params.put("ri_idx", position);
        params.put("app_ver", appVer);
        params.put("res_ver", cacheInfo);

        new WebClient(this, url, params, null, true, result -> onRadioPlayInfoResult(result));
    }

    private void onRadioPlayInfoResult(HttpResponseData data){
        // Statuses outside 2xx show a connection error. Otherwise the body must parse to a
        // non-empty map with a positive result_code. is_update true forces a return to the intro
        // screen after the message.
        if(data.statusCode < 200 || data.statusCode >= 300){
            showPopup("", com.selnetor.util.CommonUtil.getConnectErrorMsg(this, data.statusCode, data.message), getResources().getString(R.string.btn_ok), null);
            return;
        }

        showIndicator(false);

        JsonParser parser = new JsonParser();
        HashMap<String, Object> result = parser.parseResult(data.body);
        if(result == null || result.isEmpty()){
            showPopup(-1, R.string.retry_connect_network, R.string.btn_ok, null);
            return;
        }

        int resultCode = (int)result.get("result_code");
        if(resultCode <= 0){
            showPopup("", result.get("result_msg").toString(), getString(R.string.btn_ok), null);
            return;
        }

        if(result.containsKey("is_update") && (boolean)result.get("is_update")){
            showPopup("", result.get("result_msg").toString(), getString(R.string.btn_ok), (dialog, which) -> onUpdateConfirm(dialog, which));

            return;
        }
    }

    private void onUpdateConfirm(DialogInterface dialog, int which){
        dialog.dismiss();
        returnToIntro();
    }

    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the incoming push text with the current time in the GMT+9 zone in the form
            // hh:mm a, for example 09:05 PM. While the notices tab is open, the badge is left as
            // it is.
            if(intent.getAction().equals("com.selnetor.android.app.push_badge")){
                if(intent.getExtras() != null){
                    String pushInfo = CommonUtil.getCurrentTime("GMT+9", "hh:mm a");

                    notificationView.setText(intent.getExtras().get("push_msg").toString(), pushInfo);
                    notificationView.setVisible(true);

                    intent.getExtras().clear();
                }

                preferenceManager = PreferenceManager.getInstance(MainActivity.this);

                if(currentTab == 2){
                    return;
                }

                String memberId = preferenceManager.getString("mid");
                if(!memberId.isEmpty()){
                    // The badge follows whatever putBoolean returns after storing the member's
                    // new-notice flag as true.
                    pushBadge.setNewVisible(preferenceManager.putBoolean(String.format("%s_is_add_noti", memberId), true));
                }
            }
        }
    };

    /**
     * Shared web page handler used by the notice and support pages.
     */
    private SelneTorWebView.OnWebViewListener webViewListener = new SelneTorWebView.OnWebViewListener() {
        @Override
        public void onOpenUrl(String url, boolean isOutUrl) {
            if(isOutUrl){
                openUrl(url);
            }else{
                openRedirectUrl(url, true);
            }
        }

        @Override
        public boolean onShowFileChoooser(ValueCallback filePathCallback) {
            return false;
        }

        @Override
        public void onNativeFunc(String message) {
            LOG.d("onNativeFunc : "+ message);
            preferenceManager = PreferenceManager.getInstance(MainActivity.this);

            // call_cscenter dials the support number if a dialer app exists. Otherwise the number
            // is copied to the clipboard and a toast says so.
            if(message.equals("call_cscenter")){
                String cscenterNo = "15550100";
                Intent intentCalling = new Intent(Intent.ACTION_DIAL);
                intentCalling.setData(android.net.Uri.parse("tel:" + cscenterNo));

                if (intentCalling.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentCalling);
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("cscenter_tel", cscenterNo);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(MainActivity.this, "클립보드에 전화번호가 복사되었습니다.", Toast.LENGTH_SHORT).show();
                }
            }else if((message.split("/--/")).length > 1){
                String[] keyAct = message.split("/--/");

                if(keyAct.length == 2 && keyAct[0].equals("update_notice")){
                    String memberId = preferenceManager.getString("mid");
                    if(memberId.isEmpty()){
                        return;
                    }

                    if(keyAct[1].isEmpty()){
                        preferenceManager.putBoolean(String.format("%s_is_add_noti", memberId), false);
                    }

                    preferenceManager.putString(String.format("%s_notice_data", memberId), keyAct[1]);
                }
            }
        }

        @Override
        public void onShowAlert(String message, String btnOk, DialogInterface.OnClickListener listener) {
            String btnOkText = btnOk;
            if(btnOkText.equals("")){
                btnOkText = getString(R.string.btn_ok);
            }

            showPopup("", message, btnOkText, listener);
        }

        @Override
        public void onShowConfirm(String message, String btnOk, String btnCancel, DialogInterface.OnClickListener listener) {
            String btnOkText = btnOk;
            if(btnOkText.equals("")){
                btnOkText = getString(R.string.btn_ok);
            }

            String btnCancelText = btnCancel;
            if(btnCancelText.equals("")){
                btnCancelText = getString(R.string.btn_cancel);
            }

            showConfirm("", message, btnOkText, btnCancelText, listener);
        }

        @Override
        public void onLinkTypeAction(String url) {
            if(url.isEmpty()){
                return;
            }

            final String LINK_CONSTANT = "link_type";

            // Query pairs are split on '&' and '=', trimmed, and kept only when both sides are
            // non-empty. Without link_type, the URL opens directly, through the redirect path when
            // it names one of the two service hosts. With link_type plus page_tab and page_type, a
            // membership page opens, for example for
            // "?link_type=x&page_tab=2&page_type=membership".
            String parse[] = url.split("\\?");
            ContentValues linkParamList = new ContentValues();

            if(parse.length > 1){
                String params[] = parse[1].split("&");
                for(String param : params){
                    String kv[] = param.split("=");

                    if(kv.length == 2){
                        String key = kv[0].trim();
                        String value = kv[1].trim();

                        if(!key.isEmpty() && !value.isEmpty()){
                            linkParamList.put(key, value);
                            LOG.d("st_webview", "key: " + key + ", value: " + value);
                        }
                    }
                }
            }

            if(!linkParamList.containsKey(LINK_CONSTANT)){
                if(url.contains("lecture-site.example") || url.contains("lecture-cdn.example")){
                    openRedirectUrl(url, true);
                }else{
                    openUrl(url);
                }

                return;
            }

            if(linkParamList.containsKey("page_tab") && linkParamList.containsKey("page_type")){
                openMembershipPage(linkParamList);

                return;
            }
        }
    };

    private void openMembershipPage(ContentValues params){
        // Moves to tab 1 at depth 0. Only page_type "membership" builds a page: it sets
        // productType to 1, stores the target as pendingPageInfo and flags the first type 1
        // product as selected before refreshContent. Other page types change the tab selection
        // without rebuilding the content.
        selectTab(1);
        tabDepths[currentTab] = 0;

        String pageType = (String) params.get("page_type");
        if(pageType.equals("membership")){
            productType = 1;
            pendingPageInfo = new PageInfo(params.getAsInteger("page_tab"), params.getAsString("link_type"));

            for(ProductInfo info : StaticVars.productList){
                if(info.type == productType){
                    info.isSelected = true;
                    break;
                }
            }

            refreshContent();
            return;
        }
    }

    private void onLogoutConfirm(DialogInterface dialog, int which){
        dialog.dismiss();
        // Only the positive button logs out.
        if(which == DialogInterface.BUTTON_POSITIVE){
            logout();
        }
    }

    private void onMoreInfoItemClick(int itemId){
        if(indicatorVisible){
            return;
        }

        // Account sets depth 2 and support sets depth 3. Options increments the depth, from 0 to 1
        // on the menu. Logout asks for confirmation first.
        switch (itemId){
            case R.id.more_info_main_account:
                tabDepths[currentTab] = 2;
                refreshContent();
                break;
            case R.id.more_info_main_cs_center:
                tabDepths[currentTab] = 3;
                refreshContent();
                break;
            case R.id.more_info_main_logout:
            showConfirm(-1, R.string.dialog_logout, R.string.ok, R.string.btn_cancel, (dialog, which) -> onLogoutConfirm(dialog, which));
                break;
            case R.id.more_info_main_option:
                tabDepths[currentTab]++;
                refreshContent();
                break;
        }
    }

    private void logout(){

        showIndicator(true);

        if(preferenceManager == null){
            preferenceManager = PreferenceManager.getInstance(this);
        }

        // Sends the logout request with the member and device ids. onLogoutResult goes to the
        // login screen whatever the response is.
        String memberId = preferenceManager.getString("mid", "");
        String deviceId = CommonUtil.getDeviceId(this);

        String url = String.format("%s/login/logout_proc", "https://www.lecture-site.example/app");

        ContentValues params = new ContentValues();
        params.put("mid", memberId);
        params.put("device_id", deviceId);
        params.put("platform", "and");

        new WebClient(this, url, params, null, true, result -> onLogoutResult(result)).execute(new String[0]);
    }

    private void updateNotiStatus(boolean isAllowPush){
        if(preferenceManager == null){
            preferenceManager = PreferenceManager.getInstance(this);
        }

        // Sends the push preference as "1" or "0" together with the device id and token. The
        // response is only logged.
        String memberId = preferenceManager.getString("mid", "");
        String appToken = preferenceManager.getString("app_token", "");
        String deviceId = CommonUtil.getDeviceId(this);

        ContentValues params = new ContentValues();
        params.put("mid", memberId);
        params.put("device_id", deviceId);
        params.put("app_token", appToken);
        params.put("platform", "and");
        params.put("is_allow_push", isAllowPush ? "1" : "0");

        String url = String.format("%s/member/update_noti_status", "https://www.lecture-site.example/app");

        new WebClient(this, url, params, null, true, result -> logUpdatePushResult(result)).execute(new String[0]);
    }

    //로그아웃 결과와 관계없이 로그인 화면으로 이동
    private void onLogoutResult(HttpResponseData data){
        showIndicator(false);
        returnToLogin();
    }

    private void onSchemeMoveConfirm(DialogInterface dialog, int which){
        dialog.dismiss();
        moveToBrowser(schemeUrl, browserName);
    }

    private static void logUpdatePushResult(HttpResponseData data) {
        LOG.d("updatePush", "result code: " + data.statusCode + " / msg : " + data.message);
    }

    private void returnToLogin(){

        // Clears the billing callback, the shared product and banner lists, the radio player, the
        // play queue and the stored session keys, then opens the login screen and finishes this
        // activity.
        if(bannerFrame != null){
            bannerFrame.resetAnim();
        }

        if(billingManager != null){
            billingManager.clearCallback();
        }

        StaticVars.productList.clear();
        StaticVars.clearBannerList(false);
        RadioPlayerManager radioPlayerManager = RadioPlayerManager.getInstance();
        if(radioPlayerManager != null){
            radioPlayerManager.releasePlayer();
        }

        if(playerItemQueue == null){
            playerItemQueue = PlayerItemQueue.getInstance();
        }
        playerItemQueue.clear();

        if(preferenceManager == null){
            preferenceManager = PreferenceManager.getInstance(this);
        }

        preferenceManager.clearData(this, "is_auto_login");
        preferenceManager.clearData(this, "mid");
        preferenceManager.clearData(this, "app_token");
        preferenceManager.clearData(this, "auth_type");

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}

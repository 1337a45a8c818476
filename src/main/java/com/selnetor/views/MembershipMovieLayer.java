/*
 * Shows a paged list of movie clips for one membership tab, with a title, a description, optional
 * category and sub-category select boxes, pull-to-refresh and a scroll-to-top button. Pages come
 * from a WebClient request; onMovieListResponse handles errors and server status codes, then
 * appends products through addMovieItems, which also starts thumbnail downloads. Scrolling to the
 * fully visible last row asks for pageNumber + 1, while a refresh or a new select-box choice
 * clears the list and asks for page 1. The flags isLoading, noMoreItems and isScrolling are shared
 * between the scroll listener, the request path and the download callback. Both listeners must be
 * set before any click or request, because they are called without null checks.
 */
package com.selnetor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnetor.android.activity.BaseActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.models.MovieClipAdapter;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.TabTitleInfo;
import com.selnetor.util.CommonUtil;
import com.selnetor.util.JsonParser;
import com.selnetor.util.SelneTorDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own adapter click listener and refresh listener, so list taps and pull-to-refresh
 * gestures land in the methods below.
 */
public class MembershipMovieLayer extends ConstraintLayout implements MovieClipAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView recyclerView = null;
    private LinearLayout emptyLayer = null;
    private ImageButton scrollToTopButton = null;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private MovieClipAdapter movieAdapter = null;
    /**
     * Select-box positions sent as the category and sub_category request parameters; 0 is the
     * starting position for both.
     */
    private int categoryId = 0;
    private int subCategoryId = 0;
    /**
     * Sent as tab_id on every request; stays -1 until setInfo supplies a value.
     */
    private int tabId = -1;

    /**
     * Page number the server reported for the last page it delivered; the next load-more request
     * asks for this value plus one.
     */
    private int pageNumber = 1;
    /**
     * Set when a response carries no products, which stops further load-more requests until
     * setList or refreshList clears it.
     */
    private boolean noMoreItems = false;
    /**
     * True while the list is being scrolled; it is cleared only when scrolling goes idle with
     * items loaded and no load or refresh running, and while it is true download completions do
     * not redraw the list.
     */
    private boolean isScrolling = false;
    /**
     * Blocks overlapping requests: a pull-to-refresh or an idle-scroll load is ignored while it is
     * true.
     */
    private boolean isLoading = false;
    /**
     * Keeps the receiver from being registered twice by initView and onAttachedToWindow, and from
     * being unregistered twice.
     */
    private boolean receiverRegistered = false;

    public OnClickMovieItemListener onMovieItemClickListener = null;
    public MembershipLayer.OnCallbackMemebershipListener onMembershipCallbackListener = null;

    /**
     * Updates the comment count of one listed clip when a comment broadcast arrives with both an
     * index and a comment_count extra.
     */
    BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() == null) return;

            Bundle bundle = intent.getExtras();
            if (!bundle.containsKey("index") || !bundle.containsKey("comment_count")) return;

            int index = bundle.getInt("index");
            int count = bundle.getInt("comment_count");

            // The broadcast carries the item's own index rather than its row, so it is mapped to
            // an adapter position; a negative result means the clip is not in the current list and
            // nothing changes.
            int position = movieAdapter.getPosition(index);
            if (position < 0) return;

            ProductDetailInfo info = movieAdapter.getItem(position);
            info.comments.totalCount = count;
            movieAdapter.replaceChild(position, info);
        }
    };

    /**
     * Tag 0 marks the category box and any other tag the sub-category box; picking the position
     * already selected, or picking during a refresh, does not reload the list.
     */
    SelectBox.OnCallbackListener selectBoxCallbackListener = new SelectBox.OnCallbackListener() {
        @Override
        public void onSelectedItem(int tag, int position) {
            if (swipeRefreshLayout.isRefreshing()) return;
            if (tag == 0) {
                if (categoryId == position) return;
                categoryId = position;
            } else {
                if (subCategoryId == position) return;
                subCategoryId = position;
            }
            refreshList();
        }
    };

    public interface OnClickMovieItemListener {
        void onClickItem(int index, ProductDetailInfo info);
        void onClickComment(int index, ProductDetailInfo info);
        void onVisibleIndicator(boolean isVisible);
    }

    public void setOnClickMovieItemListener(OnClickMovieItemListener listener) {
        onMovieItemClickListener = listener;
    }

    public void setOnCallbackMemebershipListener(MembershipLayer.OnCallbackMemebershipListener listener) {
        onMembershipCallbackListener = listener;
    }

    /**
     * Seeds the layer with its tab id, header text and first page; a null title or a null or empty
     * list leaves the current content in place.
     */
    public void setInfo(TabTitleInfo titleInfo, ArrayList<ProductDetailInfo> list, int tabId) {
        this.tabId = tabId;
        if (titleInfo != null) {
            setTitleInfo(titleInfo);
        }
        if (list != null && list.size() > 0) {
            setList(list);
        }
    }

    public MembershipMovieLayer(Context context) {
        super(context);
        initView();
    }

    public MembershipMovieLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MembershipMovieLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Registers again only when a previous detach has unregistered the receiver, because initView
     * already registered it once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            registerCommentCountReceiver();
        }
    }

    private void registerCommentCountReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SelneTorBroadcast.BROADCAST_ACTION_COMMENT.getValue());
        getContext().registerReceiver(commentCountReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Leaving the window cancels every pending download in the shared download manager and
     * unregisters the comment receiver if it is registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SelneTorDownloadManager.getInstance().cancelAllDownload();
        if (commentCountReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(commentCountReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Builds the whole view tree, wires the adapter and scroll listener, and makes the toolbar the
     * activity's action bar, so the context must be a BaseActivity or the cast fails.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // ConstraintLayout.
        View rootView = inflater.inflate(R.layout.view_membership_movie, this, false);
        addView(rootView);

        titleView = rootView.findViewById(R.id.view_qna_movie_title);
        descriptionView = rootView.findViewById(R.id.view_qna_movie_desc);
        TextView emptyLabel = rootView.findViewById(R.id.view_qna_movie_empty_label);
        scrollToTopButton = rootView.findViewById(R.id.view_qna_movie_btn_scroll);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.layer_qna_movie_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.default_dark_red));
        swipeRefreshLayout.setOnRefreshListener(this);

        movieAdapter = new MovieClipAdapter(getContext());
        movieAdapter.setOnItemClickListener(this);

        recyclerView = rootView.findViewById(R.id.view_qna_movie_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(movieAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        emptyLayer = rootView.findViewById(R.id.view_qna_movie_empty_layer);
        // Hidden at first and shown later by addMovieItems only when a load leaves the adapter
        // empty.
        emptyLayer.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.membership_toolbar);
        ((BaseActivity)getContext()).setSupportActionBar(toolbar);

        // Registering here sets receiverRegistered, so the first onAttachedToWindow does not
        // register a second time.
        registerCommentCountReceiver();
    }

    /**
     * Ignored while refreshing or when the index no longer matches a listed item; otherwise the
     * item is passed on to the movie listener.
     */
    @Override
    public void onClickComment(int index) {
        if (swipeRefreshLayout.isRefreshing()) return;
        ProductDetailInfo info = movieAdapter.getItemByIndex(index);
        if (info == null) return;
        onMovieItemClickListener.onClickComment(index, info);
    }

    @Override
    public void onClickItemPlay(int index) {
        // The empty check keeps taps that arrive after a refresh has cleared the list from doing
        // anything.
        if (swipeRefreshLayout.isRefreshing() || movieAdapter.getItemCount() == 0) return;

        ProductDetailInfo info = movieAdapter.getItemByIndex(index);
        if (info == null) return;
        onMovieItemClickListener.onClickItem(index, info);
    }

    /**
     * The gesture is cancelled at once if a load is already running or the empty layer is showing;
     * otherwise the spinner stays on until the response or addMovieItems turns it off.
     */
    @Override
    public void onRefresh() {
        if (isLoading || emptyLayer.getVisibility() == View.VISIBLE) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Each non-empty array gets its own select box, the category box first with tag 0 and the
     * sub-category box second with tag 1.
     */
    public void setCategoryInfo(String[] categoryList, String[] subCategoryList) {
        if (categoryList != null && categoryList.length > 0) {
            addCategorySelectBox(0, categoryList);
        }
        if (subCategoryList != null && subCategoryList.length > 0) {
            addCategorySelectBox(1, subCategoryList);
        }
    }

    /**
     * Both texts must be non-empty or neither view changes; on tablets the subtitle is trimmed and
     * its line breaks become spaces, and that change is also written back into the passed
     * TabTitleInfo.
     */
    public void setTitleInfo(TabTitleInfo info) {
        if (info.title.isEmpty() || info.subTitle.isEmpty()) return;

        titleView.setText(info.title);
        if (CommonUtil.isTablet(getContext())) {
            info.subTitle = info.subTitle.trim().replace("\n", " ");
        }
        descriptionView.setText(info.subTitle);
    }

    /**
     * Replaces the whole list and resets paging, so the next load-more asks for page 2.
     */
    public void setList(ArrayList<ProductDetailInfo> list) {
        movieAdapter.clear();
        pageNumber = 1;
        noMoreItems = false;

        addMovieItems(list);
    }

    // Unique id for a dynamically added select box
    private int randomViewId() {
        return View.generateViewId();
    }

    /**
     * Converts by screen density and drops the fraction; for example 5 dp at density 2.0 gives 10
     * px and at density 1.5 gives 7.5, which becomes 7 px.
     */
    private int dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int)(dp * metrics.density);
        return px;
    }

    /**
     * Adds a select box to the top bar; the first box sits below the description, and any later
     * box is placed to the right of the first box found.
     */
    private void addCategorySelectBox(int tag, String[] list) {
        ConstraintLayout layout = findViewById(R.id.qna_movie_top);
        if (layout == null) return;

        // Only the first SelectBox found is used; it gets a 5 dp right margin, and its id becomes
        // the anchor for the new box.
        int endId = -1;
        for (int i=0; i<layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (!(view instanceof SelectBox)) continue;

            endId = view.getId();
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)view.getLayoutParams();
            lp.rightMargin = dpToPx(5);
            view.setLayoutParams(lp);
            break;
        }

        SelectBox selectBox = new SelectBox(getContext());
        int viewId = randomViewId();
        selectBox.setId(viewId);
        selectBox.setTag(tag);

        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The size is a fraction of the display; for example a 1080x1920 portrait screen gives
        // 378x96 px and a 1920x1080 landscape screen gives 384x81 px.
        int width = (int)(size.x * ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 0.2 : 0.35));
        int height = (int)(size.y * ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 0.075 : 0.05));
        ConstraintLayout.LayoutParams lp = new Constraints.LayoutParams(width, height);
        // The first box adds the middle title margin below both itself and the description, so the
        // two do not touch.
        if (endId == -1) {
            ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams)descriptionView.getLayoutParams();
            titleLp.bottomMargin = (int)getContext().getResources().getDimension(R.dimen.tab_title_margin_middle);
            lp.bottomMargin = (int)getContext().getResources().getDimension(R.dimen.tab_title_margin_middle);
        }
        layout.addView(selectBox, lp);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // A later box sits 10 dp to the right of the anchor and shares its top and bottom; the
        // first box is chained under the description and pinned to the left and bottom of the top
        // bar, 20 dp in from the left in landscape.
        if (endId > -1) constraintSet.connect(viewId, ConstraintSet.LEFT, endId, ConstraintSet.RIGHT, dpToPx(10));
        else constraintSet.connect(R.id.view_qna_movie_desc, ConstraintSet.BOTTOM, viewId, ConstraintSet.TOP);

        if (endId > -1) {
            constraintSet.connect(viewId, ConstraintSet.TOP, endId, ConstraintSet.TOP);
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, endId, ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(viewId, ConstraintSet.TOP, R.id.view_qna_movie_desc, ConstraintSet.BOTTOM);
            constraintSet.connect(viewId, ConstraintSet.LEFT, R.id.qna_movie_top, ConstraintSet.LEFT, getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? dpToPx(20) : 0);
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, R.id.qna_movie_top, ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(layout);

        // The list is set only after the constraints are applied and is given the same computed
        // width.
        selectBox.setList(list, width);
        selectBox.setOnCallbackListener(selectBoxCallbackListener);
    }

    /**
     * Shows the outside loading indicator only when no pull-to-refresh spinner is already visible;
     * in both cases the response handler clears all loading state.
     */
    private void requestMovieList(int page) {
        if (!swipeRefreshLayout.isRefreshing()) {
            isLoading = true;
            onMovieItemClickListener.onVisibleIndicator(true);
        }

        String actionUrl = "membership/get_more_clip_list";
        String url = String.format("%s/%s", "https://www.edu-host.example/app", actionUrl);

        PreferenceManager pm = PreferenceManager.getInstance(getContext());
        String mId = pm.getString("mid");
        String resVer = pm.getString("res_ver");
        String appVer = CommonUtil.getAppVersion(getContext());

        ContentValues param = new ContentValues();
        param.put("mid", mId);
        param.put("platform", "and");
        param.put("tab_id", tabId);
        param.put("is_offset", "1");
        param.put("category", categoryId);
        param.put("sub_category", subCategoryId);
        param.put("page", page);
        param.put("res_ver", resVer);
        param.put("app_ver", appVer);

        // The response arrives through the callback, so this method returns before any data is
        // added.
        new WebClient(getContext(), url, param, null, true, result -> onMovieListResponse(result)).execute();
    }

    /**
     * Clears loading state first, so every exit path below leaves the layer ready for another
     * request.
     */
    private void onMovieListResponse(HttpResponseData result) {
        onMovieItemClickListener.onVisibleIndicator(false);
        isLoading = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Any status outside 200–299, for example 404 or 500, becomes an alert with a connection
        // error message and no change to the list.
        if (result.statusCode < 200 || result.statusCode >= 300) {
            String message = CommonUtil.getConnectErrorMsg(getContext(), result.statusCode, result.message);
            onMembershipCallbackListener.onShowAlert(message, getContext().getResources().getString(R.string.btn_ok), null);
            return;
        }

        JsonParser parser = new JsonParser();
        HashMap<String, Object> map = parser.parseResult(result.body);
        // A body that cannot be parsed asks for a retry; result_code -1 ends in a logout callback
        // and 0 shows the server message; any other code goes on.
        if (map == null || map.isEmpty()) {
            onMembershipCallbackListener.onShowAlert(getContext().getString(R.string.retry_connect_network), getContext().getResources().getString(R.string.btn_ok), null);
            return;
        } else if ((int)map.get("result_code") == -1) {
            onMembershipCallbackListener.onCallback(MembershipLayer.STATUS.MEMBERSHIP_LOGOUT, map.get("result_msg").toString());
            return;
        } else if ((int)map.get("result_code") == 0) {
            onMembershipCallbackListener.onShowAlert(map.get("result_msg").toString(), getContext().getResources().getString(R.string.btn_ok), null);
            return;
        }

        boolean isUpdateVersion = false;
        // When the server marks the version for update, the callback goes to the intro screen and
        // any products in the response are ignored.
        if ((map.containsKey("is_update"))) isUpdateVersion = (Boolean)map.get("is_update");
        if (isUpdateVersion) {
            onMembershipCallbackListener.onCallback(MembershipLayer.STATUS.MEMBERSHIP_GOTO_INTRO, map.get("result_msg").toString());
            return;
        }

        // An empty product list means the last page was reached, so further load-more requests
        // stop.
        if (!map.containsKey("board_content_info")) return;
        BoardContentInfo boardContentInfo = (BoardContentInfo)map.get("board_content_info");
        if (boardContentInfo == null) return;
        if (boardContentInfo.products == null || boardContentInfo.products.size() <= 0) {
            noMoreItems = true;
            return;
        }

        // pageNumber is taken from the server's reply rather than from the page that was asked
        // for.
        pageNumber = boardContentInfo.page;
        addMovieItems(boardContentInfo.products);
    }

    /**
     * The list is emptied and redrawn at once, and the reply for page 1 fills it again.
     */
    private void refreshList() {
        movieAdapter.clear();
        movieAdapter.notifyDataSetChanged();

        noMoreItems = false;
        requestMovieList(1);
    }

    /**
     * Appends products, shows the empty layer only if the adapter is still empty, stops the
     * refresh spinner and then fetches the missing thumbnails.
     */
    private void addMovieItems(ArrayList<ProductDetailInfo> list) {
        for (ProductDetailInfo info : list) {
            movieAdapter.addChild(info);
        }

        emptyLayer.setVisibility(movieAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        movieAdapter.notifyDataSetChanged();

        isLoading = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        downloadThumbnails();
    }

    /**
     * Stops if the thumbnail folder path is empty; otherwise it queues a download for each listed
     * item whose file is not yet in that folder.
     */
    private void downloadThumbnails() {
        String path = CommonUtil.getFolderPath(getContext(), "res/membership/thumb", false);
        if (path.isEmpty()) return;

        SelneTorDownloadManager downloadManager = SelneTorDownloadManager.getInstance();
        downloadManager.setContext(getContext());

        LOG.d("st_download", "download pool count: " + downloadManager.getCount());

        for (int i=0; i<movieAdapter.getItemCount(); i++) {
            ProductDetailInfo info = movieAdapter.getItem(i);
            if (info == null) continue;

            // The file named by summary shows whether an item's thumbnail is already stored; only
            // missing files are queued.
            File file = new File(path, info.summary);
            if (file.exists()) continue;

            downloadManager.addDownload(info.rank, info.title, "res/membership/thumb");
        }

        // Each finished download redraws the whole list unless a scroll is in progress, which
        // avoids rebinding rows while the user is scrolling.
        downloadManager.setOnSelneTorDownloadManagerListener(new SelneTorDownloadManager.OnSelneTorDownloadManagerListener() {
            @Override
            public void onCompleteDownload(int index) {
                if (isScrolling) return;
                movieAdapter.notifyDataSetChanged();
            }
        });
        downloadManager.startDownload();
    }

    /**
     * Shows or hides the scroll-to-top button while scrolling, and loads the next page when
     * scrolling stops at the end of the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (movieAdapter.getItemCount() == 0) {
                return;
            }
            // Set only when items exist, so download completions keep redrawing an empty list.
            isScrolling = true;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager && movieAdapter.getItemCount() > 0) {
                LinearLayoutManager lm = (LinearLayoutManager)layoutManager;

                Handler handler = new Handler(Looper.getMainLooper());
                // Once the first visible row is past position 0, the button is shown with a
                // scale-up; the visibility check stops the animation from restarting on every
                // scroll event.
                if (lm.findFirstVisibleItemPosition() > 0) {
                    if (scrollToTopButton.getVisibility() == VISIBLE) {
                        return;
                    }

                    scrollToTopButton.setVisibility(VISIBLE);
                    Animation upScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
                    upScale.setRepeatMode(0);
                    upScale.setFillAfter(true);
                    scrollToTopButton.startAnimation(upScale);
                    LOG.d("movieclip", "btn scroll upScale");
                } else {
                    if (scrollToTopButton.getVisibility() == GONE) {
                        return;
                    }

                    // Back at the top, the button scales down and becomes GONE only when the
                    // animation ends; the GONE check above skips buttons that are already hidden.
                    Animation downScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
                    downScale.setFillAfter(true);
                    downScale.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            scrollToTopButton.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    scrollToTopButton.startAnimation(downScale);
                    LOG.d("movieclip", "btn scroll downScale");
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loading is checked only when scrolling stops, and never during a refresh, on an
            // empty list or while a request is running.
            if ((newState != RecyclerView.SCROLL_STATE_IDLE)
                    || swipeRefreshLayout.isRefreshing()
                    || movieAdapter.getItemCount() == 0
                    || isLoading){
                return;
            }
            isScrolling = false;

            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            int lastChildPosition = layoutManager.getItemCount();
            // With 20 items the last position is 19, so a fully visible row 19 asks for pageNumber
            // + 1.
            --lastChildPosition;
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // Load the next page once the last item is fully visible
            if (!noMoreItems && lastVisiblePosition >= lastChildPosition) {
                int pageParam = pageNumber + 1;
                requestMovieList(pageParam);
            }
        }
    };
}

/*
 * Shows a horizontal, scrollable row of tab menu items plus an expand button, and passes the
 * user's choices to an owner through OnTabMenuBarListener. Construction inflates the layout,
 * connects a TabMenuAdapter to the RecyclerView and registers this view as the adapter's item
 * callback. Item taps come back through onClickTabMenuItem, which selects and scrolls the item
 * before telling the owner. When a scroll comes to rest, scrollListener shifts the children so an
 * item edge lines up with the left side, treating each item as the display width divided by
 * visibleItemCount. The owner should set the listener before any tap and call setMenuList to fill
 * the row.
 */
package com.selnetor.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;
import com.selnetor.models.TabMenuAdapter;
import com.selnetor.structures.TabMenuInfo;
import com.selnetor.util.CommonUtil;

import java.util.ArrayList;

public class TabMenuBarView extends ConstraintLayout implements TabMenuAdapter.OnCallbackTabItemListener {

    private RecyclerView tabMenuList = null;
    private ImageButton expandButton;
    private TabMenuAdapter tabMenuAdapter;
    /**
     * Kept from the constructor and cast to Activity in scrollListener to read the display width,
     * so this view must be created with an Activity context.
     */
    private Context context = null;
    /**
     * Used as the divisor for the item width in scrollListener; initView raises it to 6 on
     * tablets.
     */
    private int visibleItemCount = 4; //한 화면에 표시하는 탭메뉴 개수

    public TabMenuBarView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public TabMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public TabMenuBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    /**
     * Called from every constructor after super(). Field initializers run before the constructor
     * body, so scrollListener is already non-null when it is registered below.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added with addView, so the layout root becomes
        // a child of this view.
        View view = inflater.inflate(R.layout.view_tab_bar, this, false);
        addView(view);

        tabMenuList = view.findViewById(R.id.tab_bar_menu_list);
        expandButton = view.findViewById(R.id.tab_bar_btn_expend);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so tabMenuBarListener must be set before the button
                // can be tapped.
                tabMenuBarListener.onClickExpandMenu();
            }
        });
        ImageView prevPage = view.findViewById(R.id.tab_bar_prev_page);
        ImageView nextPage = view.findViewById(R.id.tab_bar_next_page);

        tabMenuList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabMenuList.setHasFixedSize(false);
        tabMenuAdapter = new TabMenuAdapter(getContext());
        tabMenuList.setAdapter(tabMenuAdapter);
        tabMenuList.setNestedScrollingEnabled(false);
        tabMenuList.addOnScrollListener(scrollListener);
        tabMenuAdapter.setOnCallbackTabItemListener(this);

        // Only the item width divisor changes on tablets. The layout and adapter are the same.
        if(CommonUtil.isTablet(this.context)) {
            visibleItemCount = 6;   //태블릿
        }
    }

    public interface OnTabMenuBarListener {
        //카테고리 선택
        public void onSelectedTabMenuItem(int index, int position);
        //카테고리 전체보기 클릭
        public void onClickExpandMenu();
    }
    public OnTabMenuBarListener tabMenuBarListener = null;

    /**
     * Example: at densityDpi 480 this gives 0.25 ms per pixel, so a 1000 pixel scroll takes about
     * 250 ms.
     */
    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
        @Override protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_ANY;
        }
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 120.0f / (float)displayMetrics.densityDpi;
        }
    };

    /**
     * Shifts the children after scrolling stops so that a whole item starts at the left edge.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Example: on a 1080 pixel wide display with 4 visible items, itemWidth is 270.
                int itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / visibleItemCount;
                int curPos = 0;
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
                    // curPos and totalWidth are only written to the log.
                    curPos = llm.findLastVisibleItemPosition();
                }
                int totalWidth = tabMenuAdapter.getItemCount() * itemWidth;
                // offsetX is how far the row is past the last item boundary. Example: a scroll
                // offset of 400 with itemWidth 270 gives 130, and an offset of exactly 540 gives
                // 0, so nothing is moved.
                int offsetX = recyclerView.computeHorizontalScrollOffset() % itemWidth;
                if(offsetX == 0) return;
                else {
                    LOG.d("tabbarmenu", "last item : " + curPos + " / total width: " + totalWidth);
                    // Past half an item the children move left to the next boundary instead.
                    // Example: 200 is at least 135, so offsetX becomes 200 - 270 = -70.
                    if(offsetX >= itemWidth * 0.5) {
                        offsetX = offsetX - itemWidth;
                    }
                    else if(recyclerView.computeHorizontalScrollOffset() + recyclerView.getMeasuredWidth() == recyclerView.computeHorizontalScrollRange()) {
                        offsetX = offsetX - expandButton.getMeasuredWidth();
                    }
                    // Moves the children by offsetX pixels without changing adapter positions. A
                    // positive value moves them right, so 130 brings the item that was at -130
                    // back to 0.
                    tabMenuList.offsetChildrenHorizontal(offsetX);
                    LOG.d("tabbarmenu", "scroll offset : " + recyclerView.computeHorizontalScrollOffset() + " / " + recyclerView.computeHorizontalScrollRange() + " / " + offsetX);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public int getItemCount() {
        // Returns 0 when no adapter exists instead of throwing.
        if(tabMenuAdapter == null) return 0;
        return tabMenuAdapter.getItemCount();
    }
    public TabMenuInfo getItemInfo(int index) {
        return tabMenuAdapter.getInfo(index);
    }

    @Override
    public void onClickTabMenuItem(int index, int position) {
        // The selection and scroll are applied before the owner is notified. As with the expand
        // button, the listener must already be set.
        setPosition(index);
        tabMenuBarListener.onSelectedTabMenuItem(index, position);
    }

    /**
     * Replaces the adapter's list and selects the first item when the list is not empty. An empty
     * list leaves the selection unchanged.
     */
    public void setMenuList(ArrayList<TabMenuInfo> list) {
        tabMenuAdapter.setList(list);
        if(tabMenuAdapter.getItemCount() > 0) {
            tabMenuAdapter.setSelected(0);
            int totalPage = (int) Math.ceil(list.size() / visibleItemCount);
        }
    }

    public void setOnTabMenuBarListener(OnTabMenuBarListener listener) {
        this.tabMenuBarListener = listener;
    }
    public void setPosition(int position) {
        // setSelected is skipped for an item that is already selected, but the scroll to it always
        // happens.
        if(!tabMenuAdapter.getSelected(position)) {
            tabMenuAdapter.setSelected(position);
        }
        tabMenuList.scrollToPosition(position);
    }
}

/*
 * Drop-down list of tab menu entries that slides down from above its own top edge and slides back
 * up when closed. setMenuList copies only the visible entries, sorts them by order and refreshes
 * the RecyclerView, whose adapter reads the shared menuList directly. showMenu toggles the panel.
 * Tapping an entry first runs the hide animation, and only when it ends are the entry's position
 * and index reported to the tab menu listener. The view starts hidden, and GONE versus VISIBLE is
 * the state both animations check.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.structures.TabMenuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DropdownMenu extends ConstraintLayout {

    private RecyclerView recyclerView = null;
    private ImageButton closeButton = null;

    private DropdownAdpater adapter = null;
    /**
     * Filtered, sorted copy of the entries; the adapter and the item click handler both index into
     * it by position.
     */
    private ArrayList<TabMenuInfo> menuList = new ArrayList<TabMenuInfo>();

    public TabMenuBarView.OnTabMenuBarListener tabMenuListener = null;

    public DropdownMenu(Context context) {
        super(context);
        initView();
    }

    public DropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DropdownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dropdown_menu, this, false);
        addView(view);

        recyclerView = (RecyclerView)view.findViewById(R.id.view_dropdown_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DropdownAdpater();
        recyclerView.setAdapter(adapter);

        closeButton = view.findViewById(R.id.view_dropdown_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu(300, null);
            }
        });
        // Starts hidden so the first showMenu call slides it in rather than closing it.
        setVisibility(View.GONE);
    }

    /**
     * Does nothing if already hidden. Any running animation is cancelled first so a show and a
     * hide cannot overlap. The view then slides up by its measured height over the given
     * milliseconds and becomes GONE at the end, after which the optional callback runs.
     */
    private void hideMenu(int duration, OnCallbackAnimationListener l)  {

        if(View.GONE == getVisibility()){
            return;
        }

        if (getAnimation() != null) {
            getAnimation().cancel();
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getMeasuredHeight());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only here, after the slide, so the list stays visible while
                // it moves away.
                setVisibility(View.GONE);

                if(null != l){
                    l.onComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Entries with isShow false are dropped. Collections.sort is stable, so entries with equal
     * order keep their input order; orders 3, 1, 1 become 1, 1, 3. The menu is closed after every
     * refresh.
     */
    public void setMenuList(ArrayList<TabMenuInfo> l){
        if(menuList.size() > 0){
            menuList.clear();
        }

        for(TabMenuInfo info : l){
            if(false == info.isShow){
                continue;
            }

            menuList.add(info);
        }
        Collections.sort(menuList, new Ascending());

        adapter.notifyDataSetChanged();

        hideMenu(300, null);
    }

    public void setOnTabMenuBarListener(TabMenuBarView.OnTabMenuBarListener l){
        tabMenuListener = l;
    }

    /**
     * A second call while visible closes the panel instead, making this a toggle. The slide starts
     * one measured height above and ends at the view's place. That distance is the last measured
     * height, so it depends on an earlier layout pass.
     */
    public void showMenu(){
        if(View.VISIBLE == getVisibility()){
            hideMenu(300, null);
            return;
        }

        if (getAnimation() != null) {
            getAnimation().cancel();
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, -getMeasuredHeight(), 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start of the animation so the sliding content can be drawn.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }

    class DropdownAdpater extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public int getItemCount() {
            return menuList.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TabMenuInfo info = menuList.get(position);

            holder.titleView.setText(info.title);
            holder.titleView.setTextColor(Color.BLACK);

            holder.badgeView.setVisibility(info.isBadge ? View.VISIBLE : View.INVISIBLE);

            // The position is stored as the tag for the click handler in ViewHolder, which reads
            // it back as an Integer.
            holder.itemView.setTag(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dropdown_menu_item, parent, false);
            return new ViewHolder(view);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView badgeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.view_dropdown_title);
            badgeView = (TextView)itemView.findViewById(R.id.view_dropdown_badge);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer)(v.getTag());

                    // Rejects a stale tag whose position no longer exists in the current list.
                    if(position < 0 || position >= menuList.size()){
                        return;
                    }

                    TabMenuInfo info = menuList.get(position);
                    hideMenu(300, new OnCallbackAnimationListener() {
                        @Override
                        public void onComplete() {
                            // Runs after the hide animation and reports the entry taken at tap
                            // time. The listener must have been set or this call throws.
                            tabMenuListener.onSelectedTabMenuItem(position, info.index);
                        }
                    });
                }
            });
        }
    }

    class Ascending implements Comparator<TabMenuInfo> {

        @Override
        public int compare(TabMenuInfo o1, TabMenuInfo o2) {
            if(o1.order > o2.order){
                return 1;
            }else if(o1.order < o2.order){
                return -1;
            }else{
                return 0;
            }
        }
    }

    public interface OnCallbackAnimationListener{
        void onComplete();
    }

}

/*
 * Drives a horizontal tab bar. setList keeps only the tabs marked to show, sorts them by their
 * order field and rebinds. Each cell has a fixed width of screen width / 6 on tablets and / 4
 * otherwise. selectedIndex is a position in the sorted list. Tapping a tab that is not selected
 * moves the selection, rebinds every cell to move the bold label and the indicator, and reports
 * both the position and the tab's own index to the listener.
 */
package com.selnetor.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.structures.TabMenuInfo;
import com.selnetor.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TabMenuAdapter  extends RecyclerView.Adapter<TabMenuAdapter.ViewHolder> {

    public interface OnCallbackTabItemListener {
        public void onClickTabMenuItem(int position, int index);
    }

    /**
     * Optional; cell clicks skip the callback when it is null.
     */
    public OnCallbackTabItemListener itemClickListener = null;

    // member variables
    private Context context = null;
    /**
     * A position in the sorted, filtered list, not TabMenuInfo.index. It starts at 0, so the first
     * tab shows as selected until setSelected is called.
     */
    private int selectedIndex = 0;
    private ArrayList<TabMenuInfo> tabs = null;
    private int cellWidth = 0;

    public TabMenuAdapter(Context cont) {
        this.context = cont;
        tabs = new ArrayList<>();

        // context must be an Activity, or the cast throws ClassCastException. For example, a
        // 1080-pixel-wide phone gives cells of 270 pixels each.
        int win_width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        cellWidth = win_width / ((CommonUtil.isTablet(context)) ? 6 : 4);
    }

    public void addChild(TabMenuInfo info) {
        // Tabs with isShow false are dropped, so positions count only the shown tabs.
        if (! info.isShow) return;

        tabs.add(info);
    }

    /**
     * Does not notify; setList notifies after refilling.
     */
    public void clearList() {
        if (tabs.size() > 0) {
            tabs.clear();
        }
    }

    public TabMenuInfo getInfo(int position) {

        TabMenuInfo ret = null;
        // Returns null for any position outside the list.
        if ((position >= 0 && position < tabs.size()) && tabs.size() > 0) {
            ret = tabs.get(position);
        }

        return ret;
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public boolean getSelected(int index) {
        return selectedIndex == index;
    }

    public void setList(ArrayList<TabMenuInfo> list) {
        clearList();
        for (TabMenuInfo info : list) {
            addChild(info);
        }

        // Collections.sort is stable, so tabs with equal order keep the order they were added in.
        // selectedIndex is not reset here.
        Collections.sort(tabs, new Ascending());

        notifyDataSetChanged();
    }

    public void setOnCallbackTabItemListener(OnCallbackTabItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelected(int index) {
        this.selectedIndex = index;

        // Rebinds every cell so the old selection loses its bold label and indicator, and the new
        // one gains them.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        TabMenuInfo info = getInfo(position);
        if (info == null) return;

        vh.labelView.setText(info.title);

        vh.badgeView.setVisibility(info.isBadge ? View.VISIBLE : View.GONE);

        if (selectedIndex == position) {
            vh.labelView.setTypeface(Typeface.DEFAULT_BOLD);

            vh.indicatorView.setVisibility(View.VISIBLE);
        }
        else {
            vh.labelView.setTypeface(Typeface.DEFAULT);

            vh.indicatorView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // tab item inflate
        View postView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tab_bar_cell, parent, false);

        // Overrides the inflated layout params so every cell gets cellWidth and fills the bar's
        // height.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        postView.setLayoutParams(lParams);

        ViewHolder vh = new ViewHolder(postView);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        TextView badgeView;
        View     indicatorView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView       = itemView.findViewById(R.id.tab_bar_cell_label);
            badgeView       = itemView.findViewById(R.id.tab_bar_cell_badge);
            indicatorView   = itemView.findViewById(R.id.tab_bar_cell_indicator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // the data is changing; such taps are ignored.
                    if (pos == RecyclerView.NO_POSITION) return;

                    // Tapping the tab that is already selected does nothing and sends no callback.
                    if (getSelected(pos)) {
                        // 이미 선택된 item click
                        return;
                    }

                    setSelected(pos);

                    TabMenuInfo info = tabs.get(pos);

                    if (itemClickListener != null) {
                        // The listener receives the tab's own index as well as its position,
                        // because the two differ after filtering and sorting.
                        itemClickListener.onClickTabMenuItem(pos, info.index);
                    }
                }
            });
        }
    }

    // 오름차순 정렬
    class Ascending implements Comparator<TabMenuInfo> {
        @Override
        public int compare(TabMenuInfo before, TabMenuInfo after) {
            if(before.order > after.order){
                return 1;
            }
            if(before.order < after.order){
                return -1;
            }
            return 0;
        }
    }
}

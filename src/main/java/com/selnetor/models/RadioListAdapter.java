/*
 * Shows RadioPlayInfo entries in a RecyclerView. Each row has a title, a formatted duration, an
 * optional badge and a divider on every row except the last. A tap anywhere on a row reads the
 * position tagged in onBindViewHolder, bounds-checks it, and passes that RadioPlayInfo to the
 * OnItemClickListener. addChild rejects null and duplicate entries but does not notify, while
 * clear and both removeChild overloads do.
 */
package com.selnetor.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.LOG;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.util.CommonUtil;

import java.util.ArrayList;
import java.util.Comparator;

public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClickItemPlay(RadioPlayInfo data);
    }

    public OnItemClickListener itemClickListener;

    private ArrayList<RadioPlayInfo> items = null;

    public RadioListAdapter(Context context) {
        items = new ArrayList<>();
    }

    /**
     * Returns false for null or for an entry whose index matches an existing one, found by a
     * linear scan. A successful add does not notify the RecyclerView.
     */
    public boolean addChild(RadioPlayInfo item) {
        if (item == null) return false;

        for (RadioPlayInfo playInfo : items) {
            if (playInfo.index == item.index) return false;
        }

        items.add(item);
        return true;
    }

    public void clear() {
        items.clear();

        this.notifyDataSetChanged();
    }

    public RadioPlayInfo getItem(int position) {
        RadioPlayInfo item = null;

        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }

        return item;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeChild(int position) {
        // Out-of-range positions are ignored silently.
        if (position < 0 || position >= getItemCount()) return;

        items.remove(position);

        this.notifyItemRemoved(position);
        // Rebinding the later rows updates their position tags, which the row click handler relies
        // on.
        this.notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Removes by equals and rebinds everything. A null argument or an entry that is not in the
     * list does nothing.
     */
    public void removeChild(RadioPlayInfo data) {
        if (data != null)
        {
            if (items.contains(data))
            {
                items.remove(data);
                this.notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        RadioPlayInfo data = items.get(position);

        vh.titleView.setText(data.title);

        // duration must be numeric text; Long.parseLong throws NumberFormatException otherwise.
        vh.lengthView.setText(CommonUtil.convertTime(Long.parseLong(data.duration), false));

        vh.badgeView.setVisibility(data.isBadge ? View.VISIBLE : View.GONE);

        vh.itemView.setTag(position);

        // With 3 items, the dividers at positions 0 and 1 are visible and the one at 2 is GONE.
        vh.borderLine.setVisibility((position < getItemCount() - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_membership_radio_item, viewGroup, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    /**
     * Orders ProductDetailInfo by rank, smallest first; equal ranks compare as 0.
     */
    class Ascending implements Comparator<ProductDetailInfo> {
        @Override
        public int compare(ProductDetailInfo before, ProductDetailInfo after) {
            if(before.rank > after.rank){
                return 1;
            }
            if(before.rank < after.rank){
                return -1;
            }
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView lengthView;
        public TextView badgeView;
        public View borderLine;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            titleView   = itemLayoutView.findViewById(R.id.radio_list_item_title);
            lengthView  = itemLayoutView.findViewById(R.id.radio_list_item_length);
            badgeView   = itemLayoutView.findViewById(R.id.radio_list_item_badge);
            borderLine  = itemLayoutView.findViewById(R.id.radio_list_item_borderline);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("radio_list", "click item : " + v.getTag());

                    int index = (int) v.getTag();
                    // The check stops a tag that no longer fits the current list size from
                    // reaching get.
                    if (index >= 0 && index < items.size()) {
                        RadioPlayInfo item = getItem(index);
                        // onClickItemPlay is called without checking for a null listener.
                        itemClickListener.onClickItemPlay(item);
                    }
                }
            });
        }
    }
}

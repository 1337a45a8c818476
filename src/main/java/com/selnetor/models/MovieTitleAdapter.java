/*
 * A RecyclerView adapter that lists ProductInfo titles, each with an end-of-period line, keeping
 * entries unique by code and sorted by numeric code. Each row's root view is tagged with its bound
 * position and uses the adapter as its click listener, so a tap reports that position to
 * itemClickListener. addChild, clear and both removeChild overloads do not notify the
 * RecyclerView; restore does.
 */
package com.selnetor.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.structures.ProductInfo;
import com.selnetor.views.BadgeLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MovieTitleAdapter extends RecyclerView.Adapter<MovieTitleAdapter.ViewHolder> implements View.OnClickListener{
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView expiredView;
        public RelativeLayout deleteLayout;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.contents_title_text);
            deleteLayout = view.findViewById(R.id.contents_del);
            expiredView = view.findViewById(R.id.contents_expired_text);

            BadgeLayer badgeLayer = view.findViewById(R.id.contents_badge_count);
            // Every row shares the adapter's onClick, which reads the position tag set in
            // onBindViewHolder.
            view.setOnClickListener(MovieTitleAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public OnItemClickListener itemClickListener;

    class Ascending implements Comparator<ProductInfo> {

        @Override
        public int compare(ProductInfo arg0, ProductInfo arg1) {
            int l0 = Integer.parseInt(arg0.code);
            int l1 = Integer.parseInt(arg1.code);
            if (l0 > l1)
                return 1;
            else if (l0 < l1)
                return -1;
            else
                return 0;
        }
    }

    private ArrayList<ProductInfo> items = new ArrayList<>();

    public MovieTitleAdapter(Context context) {
    }

    /**
     * Rejects null and any entry whose code matches one already held, then sorts by numeric code;
     * the caller must notify the RecyclerView.
     */
    public boolean addChild(ProductInfo info) {
        if (info == null) {
            return false;
        }

        for (ProductInfo i : items) {
            if (i.code.equals(info.code)) {
                return false;
            }
        }
        items.add(info);

        Collections.sort(items,new Ascending());
        return true;
    }

    public void clear() {
        items.clear();
    }

    public ProductInfo getItem(int index) {
        if ((index >= 0) && (index < items.size())) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return ((items == null) ? 0 : items.size());
    }

    /**
     * Returns the list index of the first item with the same code, or -1; info must be non-null.
     */
    public int getItemId(ProductInfo info) {
        for (int i=0; i<items.size(); i++) {
            ProductInfo item = items.get(i);
            if (info.code.equals(item.code)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Non-clickable views are ignored. The tag must be an Integer position, and
        // itemClickListener must be set.
        if (!view.isClickable()) {
            return;
        }
        int position = (int) view.getTag();
        itemClickListener.onItemClicked(position);
    }

    public boolean removeChild(ProductInfo info) {
        return items.remove(info);
    }

    /**
     * Inserts at the given index without re-sorting; position must lie between 0 and the current
     * size.
     */
    public void restore(ProductInfo product, int position) {
        items.add(position, product);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final ProductInfo item = getItem(position);
        viewHolder.itemView.setTag(position);
        viewHolder.titleView.setText(item.title);
        // period must hold at least 12 characters in yyyyMMddHHmm order; a shorter value throws
        // StringIndexOutOfBoundsException.
        String yyyy = item.period.substring(0, 4);
        String MM = item.period.substring(4, 6);
        String dd = item.period.substring(6, 8);
        String HH = item.period.substring(8, 10);
        String mm = item.period.substring(10,12);
        // The hour is shifted by 9 without carrying into the date; for example, an HH of "03" is
        // shown as 12.
        int gmt = Integer.parseInt(HH) + 9;
        // The text is a fixed label followed by "~yyyy-MM-dd HH:mm", with the shifted hour
        // zero-padded to two digits.
        viewHolder.expiredView.setText(String.format("수강기간 ~%s-%s-%s %02d:%s", yyyy, MM, dd, gmt, mm));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contents_title, parent, false);
        return new ViewHolder(view);
    }

    public boolean removeChild(int position) {
        // An out-of-range index makes getItem return null; since addChild never stores null, the
        // call then returns false.
        return items.remove(getItem(position));
    }

}

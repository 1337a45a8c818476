/*
 * Shows the available purchase items as rows of a RecyclerView, each built from the
 * view_purchase_item layout with a title, description and price. Items are appended with addChild
 * or removed with clear; the adapter sends no change notifications itself, so the caller decides
 * when to redraw. Taps go to a single OnClickEventListener in two forms: the info button reports
 * the item's index, and a tap on the whole row reports its position and SKU. The divider line is
 * hidden on the last row.
 */
package com.selnetor.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;

import java.util.ArrayList;

public class BillingAdapter extends RecyclerView.Adapter<BillingAdapter.ViewHolder> {
    /**
     * Rows in display order; created empty in the constructor, then only appended to or cleared.
     */
    private ArrayList<BillingItemInfo> items = null;
    /**
     * Receives both kinds of click, and null means clicks are dropped; it is public, so it can
     * also be assigned directly instead of through setOnClickEventListener.
     */
    public OnClickEventListener clickListener = null;

    public interface OnClickEventListener {
        /**
         * Receives the item's index as text, so index 3 arrives as "3" and an item whose index was
         * never set gives "-1".
         */
        void onClick(String index);
        /**
         * Receives the adapter position of the tapped row and that item's SKU.
         */
        void onClickItem(int pos, String sku);
    }

    public BillingAdapter(Context context) {
        items = new ArrayList<>();
    }

    private void dispatchInfoClick(final BillingItemInfo info, View v) {
        if(clickListener != null)
            clickListener.onClick(info.getIndex()+"");
    }

    private void dispatchItemClick(final int pos, final BillingItemInfo info, View v) {
        if(clickListener != null)
            clickListener.onClickItem(pos, info.getSku());
    }

    public void addChild(BillingItemInfo item) {
        items.add(item);
    }

    public void clear() {
        if(null != items) items.clear();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnClickEventListener(final OnClickEventListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int pos) {
        // Guards against a position past the end of the list, for example after the list was
        // cleared without the adapter being notified.
        if(items == null || pos >= items.size())
            return;

        final BillingItemInfo info = items.get(pos);
        holder.titleView.setText(info.getTitle());
        holder.descView.setText(info.getDesc());
        holder.priceView.setText(info.getPrice());

        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this row's info and position.
        holder.infoButton.setOnClickListener(v -> dispatchInfoClick(info, v));
        holder.itemView.setOnClickListener(v -> dispatchItemClick(pos, info, v));
        // Shows the divider under every row except the last: with 4 items, positions 0 to 2 get a
        // line and position 3 does not.
        holder.borderLine.setVisibility((pos < items.size() - 1) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.view_purchase_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView = null;
        TextView descView = null;
        TextView priceView = null;
        ImageButton infoButton = null;
        View borderLine = null;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.purchase_item_title);
            descView = itemView.findViewById(R.id.purchase_item_desc);
            priceView = itemView.findViewById(R.id.purchase_item_price);
            infoButton = itemView.findViewById(R.id.purchase_btn_info);
            borderLine = itemView.findViewById(R.id.purchase_border_line);
        }
    }
}

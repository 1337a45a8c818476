/*
 * A ListView BaseAdapter that keeps ProductInfo entries unique by code and sorted in ascending
 * numeric order of code. Each entry's title is shown in a built-in simple_expandable_list_item_1
 * row. None of its mutators call notifyDataSetChanged, so the owner must do so after any change.
 */
package com.selnetor.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnetor.structures.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadMainAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;

    private ArrayList<ProductInfo> items = null;

    public DownloadMainAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Rejects an entry whose code equals one already held; info must be non-null. The whole list
     * is re-sorted after each add, so existing items may change position.
     */
    public boolean addChild(ProductInfo info) {
        for (ProductInfo i : items) {
            if (info.code.equals(i.code)) {
                return false;
            }
        }
        items.add(info);

        // Because the comparator parses codes as integers, the codes "10", "9" and "100" sort as
        // 9, 10, 100 rather than in string order.
        Collections.sort(items,new Ascending());
        return true;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return ((items == null) ? 0 : items.size());
    }

    @Override
    public ProductInfo getItem(int position) {
        if ((position >= 0) && (position < items.size())) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if ((position >= 0) && (position < items.size())) {
            // The row id is the code parsed as a long, so code must be a numeric string; an
            // out-of-range position gives -1.
            return Long.parseLong(items.get(position).code);
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ProductInfo item = getItem(position);

        if (convertView == null) {
            // The inflater is created lazily from the first parent's context and then reused.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A given convertView is reused; only its text1 TextView is set for each row.
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(item.title);

        return convertView;
    }

    public boolean removeChild(int position) {
        if ((position >= 0) && (position < items.size())) {
            return removeChild(items.get(position));
        } else {
            return false;
        }
    }

    public boolean removeChild(ProductInfo info) {
        if (items.contains(info)) {
            items.remove(info);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes must parse as int, or Integer.parseInt throws NumberFormatException out of
     * Collections.sort.
     */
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
}

/*
 * Shows a list of ProductInfo rows in a RecyclerView. Each row has a background image loaded from
 * app storage, with a bundled placeholder when the file is missing, plus a title and subtitle that
 * are dimmed for unpurchased products. Clicks on a row's overlay button go through this adapter's
 * own onClick, which reads the position tagged during binding and hands it to the registered
 * OnItemClickListener. Adding, clearing and removing items each notify the RecyclerView so rows
 * are rebound.
 */
package com.selnetor.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.structures.ProductInfo;
import com.selnetor.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * When false, onBindViewHolder appends "_m" to every image file name it builds.
     */
    private boolean mobile = false;

    private Context context = null;

    private ArrayList<ProductInfo> items = null;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * onClick dispatches to this listener, so it should be set before rows can be clicked.
     */
    public OnItemClickListener itemClickListener;

    public ProductAdapter(Context context, boolean isMobile) {
        this.context = context;

        this.mobile = isMobile;

        items = new ArrayList<>();
    }

    public void addChild(ProductInfo item) {
        items.add(item);

        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();

        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public ProductInfo getItem(int position) {
        ProductInfo item = null;

        if (position >= 0 && position < items.size() && items != null) {
            item = items.get(position);
        }

        return item;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored on the overlay button in onBindViewHolder.
        this.itemClickListener.onItemClick((Integer)v.getTag());
    }

    public void removeChild(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Rebinding the rows after the removed one re-tags their overlay buttons with their new
        // positions. For example, after removing index 2 of 5, the rows that were 3 and 4 become 2
        // and 3.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {

        ProductInfo data = getItem(position);

        // The file name is built as code, then "_off" if not purchased, then "_m" if not mobile,
        // then ".png". For example, code "A1" unpurchased on a non-mobile layout gives
        // "A1_off_m.png", and purchased on mobile gives "A1.png".
        StringBuilder resName = new StringBuilder(data.code);
        if (data.isPurchased)
        {
            if (! mobile)
                resName.append("_m");
        }
        else
        {
            resName.append("_off");
            if (! mobile)
                resName.append("_m");
        }

        resName.append(".png");

        // Looks the file up in the "res/main" folder resolved by CommonUtil and falls back to the
        // placeholder drawable when it does not exist.
        File bgFile = new File(CommonUtil.getFolderPath(context, "res/main", false), resName.toString());
        if (bgFile.exists()) {
            vh.backgroundImage.setImageDrawable(Drawable.createFromPath(bgFile.getAbsolutePath()));
        } else {
            vh.backgroundImage.setImageResource(R.drawable.placeholder_image);
        }

        vh.titleView.setText(data.title);
        vh.titleView.setTextColor(context.getResources().getColor(
                data.isPurchased ? R.color.default_text : R.color.text_disabled)
        );
        // GONE rather than INVISIBLE, so an empty title takes no space in the row.
        vh.titleView.setVisibility(data.title.isEmpty() ? View.GONE : View.VISIBLE);

        vh.subTitleView.setText(data.subTitle);
        vh.subTitleView.setTextColor(context.getResources().getColor(
                (data.isPurchased) ? R.color.default_text : R.color.text_disabled)
        );
        vh.subTitleView.setVisibility(data.subTitle.isEmpty() ? View.GONE : View.VISIBLE);

        // Read back by onClick to report which row was tapped.
        vh.overlayButton.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_product_main_item, viewGroup, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView  titleView;
        public TextView  subTitleView;
        public Button overlayButton;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            backgroundImage = itemLayoutView.findViewById(R.id.product_main_bg);

            titleView       = itemLayoutView.findViewById(R.id.product_main_title);
            subTitleView    = itemLayoutView.findViewById(R.id.product_main_sub_title);
            overlayButton   = itemLayoutView.findViewById(R.id.product_main_thumb_overlay);
            // Every overlay button shares the adapter itself as its click listener.
            overlayButton.setOnClickListener(ProductAdapter.this);
        }

    }
}

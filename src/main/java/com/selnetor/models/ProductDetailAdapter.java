/*
 * Feeds a ListView with ProductDetailInfo entries. Position 0 is drawn as a header using the info
 * layout, and every later position as a lesson row using the item layout. getView inflates a new
 * view or reuses a recycled one. It tells the two layouts apart by looking for a view id that
 * exists only in the other layout, and inflates afresh when a recycled view is the wrong kind. d
 * binds the header and e binds lesson rows. Taps on the resume layer, the thumbnail and the row
 * title each read a rank from the view's tag and pass it to the registered listener's onClickPlay.
 * The constructor takes the group name and id from StaticVars.productList.
 */
package com.selnetor.models;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;
import com.selnetor.util.StaticVars;
import com.selnetor.views.DetailThumbLayer;
import com.selnetor.views.DownloadBtnLayer;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter {

    /**
     * Fetched from the system service on the first getView call that has no convertView, then
     * kept.
     */
    private LayoutInflater inflater = null;
    private ArrayList<ProductDetailInfo> items = null;

    private String groupName = "";
    private String groupId = "";
    /**
     * Only stored and returned through setEditMode and isEditMode.
     */
    private boolean editMode = false;

    /**
     * One holder class serves both layouts. Header rows fill only the info fields and lesson rows
     * fill only the item fields; the rest stay null.
     */
    class ViewHolder{
        TextView     infoTitle;
        TextView     infoSubTitle;
        TextView     infoDesc;
        TextView     infoExpire;
        ImageView    infoBackground;
        LinearLayout resumeLayer;


        DetailThumbLayer thumbLayer;
        TextView         itemTitle;
        TextView         itemLength;
        TextView         itemDesc;
    }

    public interface OnCallbackProductDetailItemClickListener {
        public void onClickDownload(int rank, int mode);
        public void onClickPlay(int rank);
        public void showConfirm(String title, String message, String okBtnTxt, DialogInterface.OnClickListener okBtnCallback);
    }

    /**
     * All click paths below call this listener, so it should be set before the list can be tapped.
     */
    public OnCallbackProductDetailItemClickListener itemClickListener;


    /**
     * Used for the header's resume layer, whose tag d sets to the item's rank.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int rank = (int)v.getTag();

            itemClickListener.onClickPlay(rank);
        }
    };

    public ProductDetailAdapter(Context context, int index) {
        new DownloadBtnLayer.OnTouchDownloadListener() {
            @Override
            public void onTouchEvent(int rank, int mode) {
                itemClickListener.onClickDownload(rank, mode);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("detail", "onclick del : " + v.getTag());
                ProductDetailInfo info = items.get((Integer) v.getTag());
                LOG.d("detail", String.format("onclick del : %s%s%d%d", groupName, groupId,
                        info.totalCount, info.rank));
            }
        };

        items = new ArrayList<>();

        // index must be a valid position in StaticVars.productList, or get throws. The product's
        // title and code become groupName and groupId.
        ProductInfo product = StaticVars.productList.get(index);
        groupName = product.title;
        groupId = product.code;
    }

    /**
     * No notification is sent here; the ListView shows the change only after notifyDataSetChanged
     * is called.
     */
    public void addChild(ProductDetailInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            count = items.size();
        }

        return count;
    }

    @Override
    public ProductDetailInfo getItem(int position) {

        ProductDetailInfo item = null;
        if (position >= 0 && position < getCount()) {
            item = items.get(position);
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's rank, not its position, and -1 for an empty list. On a non-empty
        // list, an out-of-range position throws from get.
        long id = -1;
        if (items != null && items.size() != 0) {
            ProductDetailInfo item = items.get(position);

            id = Integer.valueOf(item.rank).longValue();
        }

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        Context context = parent.getContext();

        ProductDetailInfo item = getItem(position);

        ViewHolder holder;

        // There are four cases: no convertView, a recycled lesson view at position 0, a recycled
        // header view at a later position, and a recycled view that already matches.
        if (convertView == null) {
            // 최초 한번만 호출
            if(inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            }

            holder = new ViewHolder();

            if (position == 0) {
                v = inflater.inflate(R.layout.view_product_detail_info, parent, false);

                holder.infoTitle            = (TextView)v.findViewById(R.id.detail_info_title);
                holder.infoSubTitle         = (TextView)v.findViewById(R.id.detail_info_sub_title);
                holder.infoDesc             = (TextView)v.findViewById(R.id.detail_info_desc);
                holder.infoExpire          = (TextView)v.findViewById(R.id.detail_info_expire);
                holder.infoBackground       = (ImageView)v.findViewById(R.id.detail_info_bg);

                holder.resumeLayer = v.findViewById(R.id.btn_resume_layer);
            }
            else {
                v = inflater.inflate(R.layout.view_product_detail_item, parent, false);

                holder.thumbLayer           = (DetailThumbLayer)v.findViewById(R.id.detail_item_thumb_layer);

                holder.itemTitle            = (TextView)v.findViewById(R.id.detail_item_title);
                holder.itemLength          = (TextView)v.findViewById(R.id.detail_item_length);

                holder.itemDesc            = (TextView)v.findViewById(R.id.detail_item_desc);

                ImageView separatorBar = (ImageView)v.findViewById(R.id.detail_item_seperator);
            }

            v.setTag(holder);
        }
        else if (position == 0 && convertView.findViewById(R.id.detail_item_title) != null) {
            v = inflater.inflate(R.layout.view_product_detail_info, parent, false);

            holder = new ViewHolder();

            holder.infoTitle            = (TextView)v.findViewById(R.id.detail_info_title);
            holder.infoSubTitle         = (TextView)v.findViewById(R.id.detail_info_sub_title);
            holder.infoDesc             = (TextView)v.findViewById(R.id.detail_info_desc);
            holder.infoExpire          = (TextView)v.findViewById(R.id.detail_info_expire);
            holder.infoBackground       = (ImageView)v.findViewById(R.id.detail_info_bg);

            holder.resumeLayer = v.findViewById(R.id.btn_resume_layer);

            v.setTag(holder);
        }
        else if (position > 0 && convertView.findViewById(R.id.detail_info_title) != null) {
            v = inflater.inflate(R.layout.view_product_detail_item, parent, false);

            holder = new ViewHolder();

            holder.thumbLayer           = (DetailThumbLayer)v.findViewById(R.id.detail_item_thumb_layer);

            holder.itemTitle            = (TextView)v.findViewById(R.id.detail_item_title);
            holder.itemLength          = (TextView)v.findViewById(R.id.detail_item_length);

            holder.itemDesc            = (TextView)v.findViewById(R.id.detail_item_desc);

            ImageView separatorBar = (ImageView)v.findViewById(R.id.detail_item_seperator);

            v.setTag(holder);
        }
        else {
            // The recycled view's layout matches the position, so its holder is reused from the
            // tag.
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }

        // The choice between d and e depends only on the position; each method then checks
        // isSelected itself.
        if (position == 0) {
           d(context, v, holder, item);
        }
        else {
            e(position, context, v, holder, item);
        }

        return v;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void removeChild(int position) {
        items.remove(position);
    }

    public void setEditMode(boolean value) {
        editMode = value;
    }

    public void setOnCallbackProductDetailItemClickListener(OnCallbackProductDetailItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 해당 위치에 항목 추가
     * @param item
     * @param position
     */
    public void addChild(ProductDetailInfo item, int position){
        // Inserting at 0 makes the new item the header row and pushes the old header down into the
        // lesson rows.
        items.add(position, item);
    }

    /**
     * Shared by every thumbnail layer. It receives the rank rather than a position.
     */
    public DetailThumbLayer.OnThumbClickListener thumbClickListener = new DetailThumbLayer.OnThumbClickListener() {
        @Override
        public void onClickEvent(int rank) {
            itemClickListener.onClickPlay(rank);
        }
    };

    private void d(Context context, View v, ViewHolder holder, ProductDetailInfo item){
        // Returns early for selected items, so a header row binds only an unselected item;
        // otherwise the recycled view keeps its earlier contents.
        if (item.isSelected) return;

        holder.infoTitle.setText(item.runtime);
        holder.infoSubTitle.setText(item.director);
        holder.infoDesc.setText(item.actors);

        // Hides the container of the description, not only the text, when there are no actors.
        if (item.actors.isEmpty()) {
            ((View)holder.infoDesc.getParent()).setVisibility(View.GONE);
        }
        else {
            ((View)holder.infoDesc.getParent()).setVisibility(View.VISIBLE);
        }

        // Drops the last three characters of author before formatting. For example, "ABCDEF" shows
        // as "ABC". When author is empty or too short, infoExpire keeps whatever text it had.
        if (!item.author.equals("") && item.author.length() > 3) {
            holder.infoExpire.setText(String.format("수강기간 ~%s",
                    item.author.substring(0, item.author.length() - 3)));
        }


        // item.summary is the file name inside "res/detail". If the file is missing, the
        // background is left unchanged.
        File bgFile = new File(CommonUtil.getFolderPath(context, "res/detail", false), item.summary);
        if (bgFile.exists()) {
            holder.infoBackground.setImageDrawable(Drawable.createFromPath(bgFile.getAbsolutePath()));
        }

        // The rank stored here is what playClickListener reports.
        holder.resumeLayer.setTag(item.rank);
        holder.resumeLayer.setOnClickListener(playClickListener);
    }

    private void e(int position, Context context, View v, ViewHolder holder, ProductDetailInfo item) {
        // The mirror of d: lesson rows bind only items whose isSelected is true.
        if (! item.isSelected) return;

        holder.thumbLayer.setThumbDrawable(CommonUtil.getFolderPath(context, "res/detail", false),
                item.summary);
        holder.thumbLayer.setTag(item.rank);

        if (! item.rating.isEmpty() && ! item.releaseDate.isEmpty()) {
            // Progress is floor(rating / releaseDate × 100), both parsed as floats. For example,
            // rating "30" with releaseDate "120" gives 25. Text that is not numeric throws
            // NumberFormatException.
            double rate = Math.floor((Float.parseFloat(item.rating) / Float.parseFloat(item.releaseDate)) * 100);
            holder.thumbLayer.setProgress((int)rate);
        }
        else {
            holder.thumbLayer.setProgress(0);
        }

        holder.thumbLayer.setOnThumbClickListener(thumbClickListener);

        holder.itemTitle.setText(String.format("%d강. %s", item.rank, item.runtime));
        holder.itemTitle.setTag(item.rank);
        // A new listener is attached on every bind. It reports the rank tagged on the title.
        holder.itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)v.getTag();
                itemClickListener.onClickPlay(index);
            }
        });

        StringBuilder timeString = new StringBuilder();
        // releaseDate is split by 60 into the two parts of the length text. For example, "125"
        // gives 2 and 5, shown as "02분 05초". "0" or an empty value gives empty text, because zero
        // parts are skipped.
        int hour = item.releaseDate.isEmpty() ? 0 : Integer.parseInt(item.releaseDate) / 60;
        int min  = item.releaseDate.isEmpty() ? 0 : Integer.parseInt(item.releaseDate) % 60;
        if (hour > 0) {
            timeString.append(String.format("%02d분", hour));
        }
        if (min > 0) {
            timeString.append(String.format("%s%02d초", (hour > 0 || hour > 0) ? " " : "", min));
        }
        holder.itemLength.setText(timeString.toString());

        // color 지정
        if (item.subtitle.equals("2005")) {
            // The colour is chosen by matching subtitle exactly against "2005" or "2006"; any
            // other value gets the default length colour.
            holder.itemLength.setTextColor(context.getResources().getColor(R.color.color_lecture_2005_len));
        }
        else if (item.subtitle.equals("2006")) {
            holder.itemLength.setTextColor(context.getResources().getColor(R.color.color_lecture_2006_len));
        }
        else {
            holder.itemLength.setTextColor(context.getResources().getColor(R.color.color_lecture_len));
        }

        // Newlines become spaces so the description reads as one run of text.
        holder.itemDesc.setText(item.actors.replace("\n", " "));
    }
}

/*
 * A RecyclerView adapter for ProductDetailInfo clips kept sorted by rank, each bound to a
 * view_membership_movie_item row. A row shows a thumbnail, a one- or two-line title, a comment
 * count, a formatted duration, a watch-progress bar, an expired label and a badge. The comment
 * button and both title views are tagged with the item's totalCount rather than its position. Taps
 * on the comment button go to onClickComment, and taps on the titles go to onClickItemPlay;
 * getItemByIndex and getPosition map a totalCount back to an item or a position. itemClickListener
 * must be set before rows are tapped.
 */
package com.selnetor.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.views.DetailThumbLayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MovieClipAdapter extends RecyclerView.Adapter<MovieClipAdapter.ViewHolder> implements DetailThumbLayer.OnThumbClickListener {
    /**
     * Sorts by ascending rank; items with equal rank keep their relative order because
     * Collections.sort is stable.
     */
    class Ascending implements Comparator<ProductDetailInfo> {

        @Override
        public int compare(ProductDetailInfo arg0, ProductDetailInfo arg1) {
            final int l0 = arg0.rank;
            final int l1 = arg1.rank;
            if (l0 > l1)
                return 1;
            else if (l0 < l1)
                return -1;
            else
                return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public DetailThumbLayer thumbLayer;
        public TextView boldTitleView;
        public TextView titleView;
        private TextView commentCountView;
        public TextView lengthView;
        public TextView expiredView;
        private ProgressBar progressBar;
        private ImageButton commentButton;
        private TextView badgeView;

        public ViewHolder(View view) {
            super(view);
            thumbLayer = view.findViewById(R.id.movieclip_item_thumb_layer);
            boldTitleView = view.findViewById(R.id.movieclip_item_bold_title);
            titleView = view.findViewById(R.id.movieclip_item_title);
            lengthView = view.findViewById(R.id.movieclip_item_length);
            expiredView = view.findViewById(R.id.movieclip_item_expired);
            badgeView = view.findViewById(R.id.movieclip_item_badge);
            commentCountView = view.findViewById(R.id.movieclip_item_comment_count);
            progressBar = view.findViewById(R.id.detail_item_progress_bar);
            // The bar starts hidden; onBindViewHolder shows it only when the item has a rating.
            progressBar.setVisibility(View.GONE);
            commentButton = view.findViewById(R.id.movieclip_item_btn_comment);

            // Thumbnail taps go through the adapter's onClickEvent, while the other three views
            // use this holder's onClick.
            thumbLayer.setOnThumbClickListener(MovieClipAdapter.this);
            commentButton.setOnClickListener(this);
            boldTitleView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LOG.d("MovieClip", "onClick");
            if (view == null) {
                return;
            }
            // Views without a tag are ignored; the tag is the Integer totalCount set during
            // binding.
            if ((view != null) && (view.getTag() != null)) {
                // Only the comment button goes to onClickComment; both title views go to
                // onClickItemPlay.
                if (view.getId() == R.id.movieclip_item_btn_comment) {
                    LOG.d("MovieClip", "onClick comment: " + view.getTag());
                    itemClickListener.onClickComment((int) view.getTag());
                } else {
                    LOG.d("MovieClip", "onClick play: " + view.getTag());
                    itemClickListener.onClickItemPlay((int) view.getTag());
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onClickComment(int totalCount);
        void onClickItemPlay(int totalCount);
    }

    private Context context;
    private ArrayList<ProductDetailInfo> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public MovieClipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Converts a count of seconds to mm:ss, or to hh:mm:ss from one hour up. For example, "3725"
     * gives min 62, hour 1, minutes 2 and secs 5, so "01:02:05", while "125" gives "02:05". An
     * empty string returns ":", and a non-numeric string throws NumberFormatException.
     */
    private String formatDuration(String length) {
        if (length.isEmpty()) {
            return ":";
        }
        final StringBuilder sb = new StringBuilder();
        final int intLen = Integer.parseInt(length);

        final int min = intLen / 60;
        final int hour = min / 60;

        // Below 3600 seconds the hour is 0, so min is already under 60 and is used as it is.
        final int minutes = intLen >= 3600 ? (min % 60) : min;
        final int secs = intLen % 60;
        if (hour > 0) {
            sb.append(String.format("%02d:%02d:%02d", hour, minutes, secs));
        } else {
            sb.append(String.format("%02d:%02d", minutes, secs));
        }
        return sb.toString();
    }

    public boolean addChild(ProductDetailInfo info) {
        return addChild(info, -1);
    }

    public void clear() {
        if (items == null) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public ProductDetailInfo getItem(int index) {
        if ((index >= 0) && (index < items.size())) {
            return items.get(index);
        } else {
            return null;
        }
    }

    /**
     * Looks up an item by totalCount, the value used as the view tags, not by list position;
     * returns the first match or null.
     */
    public ProductDetailInfo getItemByIndex(int index) {
        for (ProductDetailInfo item :items)
            if (item.totalCount == index) {
                return item;
            }
        return null;
    }

    @Override
    public int getItemCount() {
        return ((items == null) ? 0 : items.size());
    }

    /**
     * Maps a totalCount back to its current list position, or returns -1 when no item matches.
     */
    public int getPosition(int index) {
        for (int i = 0; i < items.size(); i++) {
            final ProductDetailInfo item = getItem(i);
            if (item.totalCount == index) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Parses the current time from CommonUtil.getGMTStartTime and item.author, both as
     * yyyyMMddHHmmss, and returns true only when now is strictly later. Any parse failure is
     * printed and counts as not expired.
     */
    public boolean isExpiredContent(ProductDetailInfo item) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            final Date currentDate = simpleDateFormat.parse(CommonUtil.getGMTStartTime());
            final Date contentsDate = simpleDateFormat.parse(item.author);
            if (currentDate.getTime() > contentsDate.getTime()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onClickEvent(int position) {
        itemClickListener.onClickItemPlay(position);
    }

    public void removeChild(int position) {
        if ((position >= 0) && (position < getItemCount())) {
            items.remove(position);
            notifyItemRemoved(position);
            // The rows after the removed one shift down by one, so they are rebound with the new
            // count.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Replaces the element at position without re-sorting; position must be a valid index or
     * remove throws. The final notifyDataSetChanged rebinds every row after the finer-grained
     * notifications.
     */
    public void replaceChild(int position, ProductDetailInfo item) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());

        items.add(position, item);
        notifyItemChanged(position);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns false for null or for an item already present by equals. Otherwise the item is
     * inserted at position (-1 appends), then the list is sorted by rank, so the requested
     * position holds only until the sort moves it. No notify call is made.
     */
    public boolean addChild(ProductDetailInfo info, int position) {
        if ((info == null) || (items.contains(info))) {
            return false;
        }
        if (position == -1) {
            items.add(info);
        } else {
            items.add(position, info);
        }

        // A single item needs no sorting.
        if (getItemCount() > 1) {
            Collections.sort(items,new Ascending());
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final ProductDetailInfo item = getItem(position);
        CommonUtil.getFolderPath(context, "res/membership/thumb", false);
        // The thumbnail is set from the res/membership/thumb folder path together with
        // item.summary.
        viewHolder.thumbLayer.setThumbDrawable(CommonUtil.getFolderPath(context, "res/membership/thumb", false), item.summary);
        viewHolder.thumbLayer.setTag(item.totalCount);
        viewHolder.thumbLayer.setVisiblePlayBtn(false);

        // A runtime with no newline fills only titleView. Otherwise the text before the first "\n"
        // goes to the bold title and the rest to titleView; for example, "Part 1\nIntro" shows
        // "Part 1" in bold above "Intro".
        if ( (item.runtime.indexOf("\n\r") == -1) && (item.runtime.indexOf("\n") == -1) ) {
            viewHolder.boldTitleView.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.runtime);
        } else {
            int n = item.runtime.indexOf("\n");
            viewHolder.boldTitleView.setVisibility(View.VISIBLE);
            viewHolder.boldTitleView.setText(item.runtime.substring(0, n));
            viewHolder.titleView.setText(item.runtime.substring(n + 1));
        }
        
        viewHolder.titleView.setTag(item.totalCount);
        viewHolder.boldTitleView.setTag(item.totalCount);
        // Counts above 99 show as 99 at width 2, so 7 shows as " 7". A zero count makes the view
        // INVISIBLE, so it keeps its space in the layout.
        viewHolder.commentCountView.setText(item.comments.totalCount > 0 ? String.format("%2d", Math.min(item.comments.totalCount, 99)) : "");
        viewHolder.commentCountView.setVisibility(item.comments.totalCount > 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.commentButton.setTag(item.totalCount);
        // releaseDate is parsed here as the length in seconds.
        viewHolder.lengthView.setText(formatDuration(item.releaseDate));
        if (!item.rating.isEmpty()) {
            // The percentage is rating divided by releaseDate, times 100, floored; for example,
            // rating "90" and releaseDate "360" give 25. When rating is non-empty, both values
            // must be numeric.
            int ratioValue = (int) Math.floor((Float.parseFloat(item.rating) / Float.parseFloat(item.releaseDate)) * 100.0f);
            viewHolder.progressBar.setProgress(ratioValue);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        viewHolder.expiredView.setVisibility(isExpiredContent(item) ? View.VISIBLE : View.GONE);
        viewHolder.badgeView.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_membership_movie_item, parent, false);
        return new ViewHolder(view);
    }

    public void removeChild(ProductDetailInfo info) {
        if(info == null) {
            return;
        }
        if (!items.contains(info)) {
            return;
        }
        items.remove(info);

        notifyDataSetChanged();
    }
}

/*
 * A RecyclerView adapter over an in-memory list of CommentInfo entries, each bound to a
 * view_comment_item row. An entry whose status is 0 renders as a single notice line built from its
 * author field, and that text is also stored in PreferenceManager under "comment_notice". Any
 * other entry shows name, date and content views plus a delete button that reports the position,
 * level and reply count to clickListener. addChild only appends and never notifies the
 * RecyclerView, so callers must refresh after adding, while the removal methods notify on their
 * own.
 */
package com.selnetor.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.radio.struct.CommentInfo;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Receives the bound position, the entry's level and its replyCount when a row's delete button
     * is tapped.
     */
    public interface OnClickListener {
        void onClickDelete(int position, int level, int count);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView contentView;
        private TextView noticeView;
        private ImageButton deleteButton;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.comment_item_name);
            dateView = view.findViewById(R.id.comment_item_date);
            contentView = view.findViewById(R.id.comment_item_content);
            noticeView = view.findViewById(R.id.comment_item_notice);
            deleteButton = view.findViewById(R.id.comment_item_delete);
        }
    }

    private Context context;
    /**
     * Duplicates are detected with List.contains, so equality follows CommentInfo.equals.
     */
    private ArrayList<CommentInfo> items = new ArrayList<>();
    public OnClickListener clickListener = null;
    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns false for null or for an entry already held. No notify call is made, so the caller
     * must refresh the RecyclerView afterwards.
     */
    public boolean addChild(CommentInfo info) {
        if(info == null) {
            return false;
        }
        LOG.d("comment", "addchild : " + info.content);
        if (items.contains(info)) {
            return false;
        }
        items.add(info);
        return true;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public CommentInfo getItem(int index) {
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

    @Override
    public int getItemViewType(int index) {
        final CommentInfo info = items.get(index);
        // Returns type 1 for a non-null entry and 0 for a null one; onCreateViewHolder inflates
        // the same layout for both.
        return info != null ? 1 : 0;
    }

    public void removeAll() {
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                removeChild(i);
            }
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void removeChild(int position) {
        if ((position >= 0) && (position < getItemCount())) {
            items.remove(position);
            // The rows after the removed one shift down, so they are rebound with the new count.
            // For example, removing index 2 from 5 rows leaves 4, so rows 2 and 3 are rebound.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @SuppressLint("RecyclerView") @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if ((position < 0) || (position >= items.size())) {
            LOG.d("comment_list", "on bind holder: " + position);
            return;
        }
        final CommentInfo item = getItem(position);
        if (item == null) {
            LOG.d("comment_list", "info null: " + position);
            return;
        }

        // Status 0 switches the row to notice mode: every regular view is hidden and only
        // noticeView is shown.
        if (item.status == 0) {
            holder.nameView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.noticeView.setVisibility(View.VISIBLE);
            // Spaces become no-break spaces, and a zero-width space is inserted after every
            // character except the last, because the (?!$) lookahead skips the final one. This
            // lets the text wrap between characters. For example, "a b" becomes a, ZWSP, NBSP,
            // ZWSP, b.
            holder.noticeView.setText(item.author.replace(" ", "\u00A0").replaceAll(".(?!$)", "$0\u200B"));
            PreferenceManager.getInstance(context).putString("comment_notice", item.author);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.noticeView.setVisibility(View.GONE);

            holder.nameView.setText(item.content);
            holder.dateView.setText(item.writeDate);
            holder.contentView.setText(item.author);
            // The delete button is visible only when item.deleted is true.
            holder.deleteButton.setVisibility(item.deleted ? View.VISIBLE : View.GONE);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is re-read at click time, and an out-of-range position ends the
                    // click without a callback. clickListener must be set before any tap.
                    CommentInfo item = getItem(position);
                    if (item == null) {
                        return;
                    }
                    clickListener.onClickDelete(position, item.level, item.replyCount);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LOG.d("comment", "comment view type : " + viewType);
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_item, parent, false);
        return new ViewHolder(view);
    }

    public void removeChild(CommentInfo info) {
        if(info == null) {
            return;
        }
        if (!items.contains(info)) {
            return;
        }
        // Removes the first element equal to info, then rebinds the whole list.
        items.remove(info);

        notifyDataSetChanged();
    }
}

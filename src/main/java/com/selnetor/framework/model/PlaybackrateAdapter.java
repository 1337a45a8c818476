/*
 * Lists playback rate labels from a string resource and tracks one selected row. onBindViewHolder
 * tags each row view with its position. A click reads that tag, marks the row selected (which
 * rebinds every row), and sends the listener a rate computed from the position rather than parsed
 * from the label. Selection shows as a bold, selected title and a visible icon, and every row
 * except the last shows a border.
 */
package com.selnetor.framework.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.framework.player.views.PlayerPlaybackRateView;

public class PlaybackrateAdapter extends RecyclerView.Adapter<PlaybackrateAdapter.ViewHolder> {

    /**
     * Non-static so its click handler can reach callbackListener and setSelectedPos.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public View border;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.view_playback_rate_title);
            icon = view.findViewById(R.id.view_playback_rate_icon);
            border = view.findViewById(R.id.view_playback_rate_border);

            view.setOnClickListener(v -> {
                // With no listener set, a click changes nothing, not even the highlighted row.
                if (callbackListener == null) {
                    return;
                }
                // The tag is the position stored in onBindViewHolder, so it stays current after
                // views are recycled and rebound.
                int position = (int) v.getTag();
                setSelectedPos(position);
                // The rate steps by 0.2 from 0.6: position 0 gives 0.6, position 2 gives 1.0, and
                // position 3 gives about 1.2 in float arithmetic.
                callbackListener.onSelectedItem(0.6f + (0.2f * position));
            });
        }
    }

    private Context context = null;
    private String[] playbackRates = null;
    /**
     * -1 means no row is highlighted until setSelectedPos is called.
     */
    private int selectedPos = -1;

    private PlayerPlaybackRateView.OnCallbackListener callbackListener = null;

    public PlaybackrateAdapter(Context context) {
        this.context = context;

        loadRates(context);
    }

    @Override
    public int getItemCount() {
        return (playbackRates == null) ? 0 : playbackRates.length;
    }

    public int getSelectedPos() { return selectedPos; }

    public void setOnCallbackListener(PlayerPlaybackRateView.OnCallbackListener listener) {
        callbackListener = listener;
    }

    public void setSelectedPos(int position) {
        // -1 picks the first label whose text contains "1.0"; if none matches, the previous
        // selection stays.
        if (position == -1) {
            for (int i = 0; i < playbackRates.length; i++) {
                if (playbackRates[i].contains("1.0")) {
                    selectedPos = i;
                    break;
                }
            }
        } else {
            selectedPos = position;
        }

        // Rebinds every row so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String text = playbackRates[position];

        holder.itemView.setTag(position);
        holder.title.setText(text);
        // Only the last row hides its border, and INVISIBLE still keeps the border's layout space.
        holder.border.setVisibility((position < (playbackRates.length - 1)) ? View.VISIBLE : View.INVISIBLE);
        updateSelection(holder, selectedPos == position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.view_playback_rate_item, parent, false);
        return new ViewHolder(view);
    }

    private void loadRates(Context context) {
        // Clicks compute the rate from the position, so these labels must be ordered to match 0.6,
        // 0.8, 1.0 and so on.
        playbackRates = context.getResources().getStringArray(R.array.playback_rates);
    }

    private void updateSelection(ViewHolder holder, boolean isSelected) {
        holder.title.setSelected(isSelected);
        holder.title.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.icon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}

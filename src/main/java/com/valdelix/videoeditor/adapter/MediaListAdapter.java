/*
 * Shows MediaItem rows in a RecyclerView, where each row's itemType picks a date header or a video
 * cell with a thumbnail, duration and check mark. setData replaces the rows and empties the
 * selection. A tap on a video cell toggles its item in the selected list, rebinds that cell so its
 * check mark follows, and hands the whole list to the listener. getSelected returns that same list
 * object, so callers see later taps too.
 */
package com.valdelix.videoeditor.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Date headers and video cells. Tapping a cell selects or unselects it; the selection keeps the
 * order of the taps and is reported to the listener after each change.
 */
public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values a MediaItem's itemType must hold; any view type other than TYPE_HEADER inflates a
     * video cell.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private List<MediaItem> data = new ArrayList<>();
    /**
     * Selected items in tap order; MediaItem does not override equals, so contains and remove
     * match items by identity.
     */
    private final ArrayList<MediaItem> selected = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<MediaItem> selected);
    }

    public MediaListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<MediaItem> data) {
        this.data = data;
        // The selection is cleared so that items from the old list cannot stay selected once they
        // are no longer shown.
        selected.clear();
        notifyDataSetChanged();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public List<MediaItem> getSelected() {
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_media_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = data.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).dateText.setText(item.getDate());
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        // The thumbnail is decoded from the video file at MINI_KIND size on every bind.
        itemHolder.thumbImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                item.getFile().getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND));
        itemHolder.durationText.setText(item.getDuration());
        // The mark is recomputed from the selection on each bind, so the notifyItemChanged after a
        // tap is what refreshes it.
        itemHolder.checkImage.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView dateText;

        HeaderHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView durationText;
        final ImageView checkImage;

        ItemHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.iv_thumb);
            durationText = view.findViewById(R.id.tv_duration);
            checkImage = view.findViewById(R.id.iv_check);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct after rows shift,
                    // unlike a position captured at bind time.
                    MediaItem item = data.get(getAdapterPosition());
                    // remove returns false when the item was not selected, so this one call both
                    // unselects a selected item and spots a new one, which is then appended to
                    // keep tap order; for example, taps on A, B, A leave [B].
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    notifyItemChanged(getAdapterPosition());
                    if (listener != null) {
                        listener.onSelectionChanged(selected);
                    }
                }
            });
        }
    }
}

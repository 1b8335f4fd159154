/*
 * Binds each SongBean's title and artist into an item_song row of a RecyclerView. setData swaps in
 * a new list and redraws every row. The click listener is set once per holder and looks the song
 * up by the holder's current position at tap time, so a recycled holder reports the song it shows
 * now.
 */
package com.valdelix.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.bean.SongBean;
import com.valdelix.videoeditor.listener.OnSongSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a song; tapping a row passes its song to the listener.
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.SongHolder> {
    private final LayoutInflater inflater;
    /**
     * Required at construction; every row tap is sent here.
     */
    private final OnSongSelectedListener listener;
    private List<SongBean> data = new ArrayList<>();

    public MusicListAdapter(Context context, OnSongSelectedListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setData(List<SongBean> data) {
        // The list is kept as given, not copied, so later changes to it appear only after another
        // notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return new SongHolder(inflater.inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position) {
        SongBean song = data.get(position);
        holder.titleText.setText(song.getTitle());
        holder.artistText.setText(song.getArtist());
    }

    class SongHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView artistText;

        SongHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            artistText = view.findViewById(R.id.tv_artist);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSongSelected(data.get(getAdapterPosition()));
                }
            });
        }
    }
}

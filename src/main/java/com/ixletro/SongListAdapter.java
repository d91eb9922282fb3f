/*
 * Feeds the sound grid one image tile per SongItem. A tap records the position and asks
 * MainActivity to play the sound's path. A long press asks MainActivity to open the set-as page
 * for that sound. The tile at playingPosition gets a yellow background, and setSongs and
 * setPlayingPosition both redraw the grid.
 */
package com.ixletro;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile per sound: a tap plays it, a long press opens the set-as page, and the playing one
 * is highlighted.
 */
public class SongListAdapter extends BaseAdapter {
    private static final int HIGHLIGHT_COLOR = 0xFFFFD600;
    private final Context context;
    private final MainActivity mainActivity;
    private List<SongItem> songs = new ArrayList<>();
    /**
     * -1 highlights no tile.
     */
    private int playingPosition = -1;

    public SongListAdapter(Context context, MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
    }

    public void setSongs(List<SongItem> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public SongItem getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView tile = (ImageView) convertView;
        if (tile == null) {
            tile = new ImageView(context);
            // 6 dp in pixels: on a density-2 screen the padding is 12 px.
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            tile.setPadding(padding, padding, padding, padding);
            tile.setAdjustViewBounds(true);
            tile.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        final SongItem song = getItem(position);
        tile.setImageResource(song.getImageResId());
        // A recycled tile keeps its old background, so both cases are set explicitly.
        tile.setBackgroundColor(position == playingPosition ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored without notifyDataSetChanged, so the highlight moves only at the next
                // redraw.
                playingPosition = position;
                mainActivity.playTrack(position, song.getPath());
            }
        });
        tile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mainActivity.openRingtoneOptions(song.getFileName(), song.getImageResId());
                // Returning true consumes the press, so no tap follows the long press.
                return true;
            }
        });
        return tile;
    }
}

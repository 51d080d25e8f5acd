/*
 * Fills song_row rows: ArrayAdapter writes each song's toString, its title, into song_title, then
 * getView adds the artist to song_artist.
 */
package com.beldaria.hmusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldaria.hmusic.R;

import java.util.ArrayList;

/**
 * Song rows: the title, then the artist.
 */
public class SongAdapter extends ArrayAdapter<Song> {

    public SongAdapter(Context c, ArrayList<Song> theSongs) {
        super(c, R.layout.song_row, R.id.song_title, theSongs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView may hand back the recycled convertView, so the artist is set on every call
        // to replace whatever text that row last showed.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.song_artist)).setText(getItem(position).getArtist());
        return row;
    }
}

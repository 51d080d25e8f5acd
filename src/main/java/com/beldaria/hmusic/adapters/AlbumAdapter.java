/*
 * Fills album_row rows: ArrayAdapter writes each album's toString, its name, into album_name, then
 * getView adds the artist to album_artist.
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
 * Album rows: the album, then its artist.
 */
public class AlbumAdapter extends ArrayAdapter<Album> {

    public AlbumAdapter(Context c, ArrayList<Album> theAlbums) {
        // R.id.album_name tells ArrayAdapter which TextView gets toString(); without it the whole
        // row layout would have to be one TextView.
        super(c, R.layout.album_row, R.id.album_name, theAlbums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.album_artist)).setText(getItem(position).getArtist());
        return row;
    }
}

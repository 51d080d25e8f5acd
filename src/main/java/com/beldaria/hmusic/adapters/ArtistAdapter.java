/*
 * Shows each artist as a name_row whose only text is the artist's toString, its name.
 */
package com.beldaria.hmusic.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.beldaria.hmusic.R;

import java.util.ArrayList;

/**
 * Artist rows: the name.
 */
public class ArtistAdapter extends ArrayAdapter<Artist> {

    public ArtistAdapter(Context c, ArrayList<Artist> theArtists) {
        super(c, R.layout.name_row, theArtists);
    }
}

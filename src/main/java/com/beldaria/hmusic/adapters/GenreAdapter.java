/*
 * Shows each genre as a name_row whose only text is the genre's toString, its name.
 */
package com.beldaria.hmusic.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.beldaria.hmusic.R;

import java.util.ArrayList;

/**
 * Genre rows: the name.
 */
public class GenreAdapter extends ArrayAdapter<Genre> {

    public GenreAdapter(Context c, ArrayList<Genre> theGenres) {
        super(c, R.layout.name_row, theGenres);
    }
}

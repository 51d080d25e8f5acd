/*
 * Shows one genre's songs. The genre id comes from the long extra "pos", and addSongs walks every
 * external audio row in title order, keeping rows whose GENRE_ID equals it. The list view gets an
 * adapter over the kept songs. A tap passes that same filtered list and the tapped position to
 * MusicService, so playback stays within the genre.
 */
package com.beldaria.hmusic.Players;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldaria.hmusic.R;
import com.beldaria.hmusic.adapters.Song;
import com.beldaria.hmusic.adapters.SongAdapter;

import java.util.ArrayList;

/**
 * Lists the songs whose genre id matches the long extra "pos", and opens the player on a tap.
 */
public class GenreService extends AppCompatActivity {

    public ArrayList<Song> songlist;
    ListView songView;
    Cursor cursor;
    /**
     * genreId is the wanted genre; thisId holds the genre id of the row being read.
     */
    long genreId, thisId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the album screen's layout and list view id.
        setContentView(R.layout.album_songs);

        // Throws if the intent has no extras; the caller must pass "pos".
        genreId = getIntent().getExtras().getLong("pos");

        songlist = new ArrayList<Song>();
        songView = findViewById(R.id.alsong);
        addSongs();
        SongAdapter songAdt = new SongAdapter(this, songlist);
        songView.setAdapter(songAdt);

        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Intent in = new Intent(GenreService.this, MusicService.class);
                // Position indexes songlist, the genre's filtered list sent alongside.
                in.putExtra("pos", position);
                in.putExtra("key", songlist);
                GenreService.this.startActivity(in);
            }
        });
    }

    public void addSongs() {
        // GENRE_ID is projected so each row can be matched against genreId.
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.GENRE_ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};

        // No selection argument is given: every audio row comes back, and genre matching happens
        // in the loop below.
        cursor =  getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, android.provider.MediaStore.Audio.Media.TITLE);

        if (cursor != null && cursor.moveToFirst()) {
            int genreIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.GENRE_ID);
            int songIdColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media._ID);
            int titleColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);

            int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int durcolumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            do {
                long songId = cursor.getLong(songIdColumn);

                thisId = cursor.getLong(genreIdColumn);

                String thisTitle = cursor.getString(titleColumn);
                String thisArtist = cursor.getString(artistColumn);
                String thisDur = cursor.getString(durcolumn);


                // Only matching rows are added; for example, with genreId 4 a row whose GENRE_ID
                // is 9 is skipped.
                if (genreId == thisId) {
                    songlist.add(new Song(songId, thisTitle, thisArtist, thisDur));
                }
            }
            while (cursor.moveToNext());
        }
        // Closed whether or not any rows were read.
        if (cursor != null) {
            cursor.close();
        }
    }
}

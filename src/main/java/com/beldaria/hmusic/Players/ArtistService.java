/*
 * Builds the song list for one artist. The id comes from the long extra "pos", and addSongs reads
 * every external audio row sorted by title and keeps those whose ARTIST_ID matches. A tap sends
 * that filtered list and the tapped position to MusicService. Because the player receives only
 * this list, its next and previous buttons stay within the artist's songs.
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
 * Lists songs whose artist id matches the long extra "pos" and opens the player on a tap.
 */
public class ArtistService extends AppCompatActivity {
    public ArrayList<Song> songlist;
    ListView songView;
    Cursor audioCursor;
    /**
     * artistId is the wanted artist; thisId holds the artist id of the row being read.
     */
    long artistId, thisId;

    @Override
protected void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);
// Shares the album screen's layout and list view id.
setContentView(R.layout.album_songs);

        // Throws if the intent carries no extras; the caller must pass "pos".
        artistId=getIntent().getExtras().getLong("pos");

        songlist=new ArrayList<Song>();
        songView=findViewById(R.id.alsong);
        addSongs();
        SongAdapter songAdt = new SongAdapter(this, songlist);
        songView.setAdapter(songAdt);

        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Intent in=new Intent(ArtistService.this,MusicService.class);
                // Position indexes songlist, the artist's filtered list sent alongside.
                in.putExtra("pos",position);
                in.putExtra("key",songlist);
                ArtistService.this.startActivity(in);
            }
        });
    }

    public void addSongs()
    {
        // ARTIST_ID is projected so each row can be matched against artistId.
        String[] proj = {MediaStore.Audio.Media._ID,MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.DURATION};
            audioCursor =getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                proj, null, null,android.provider.MediaStore.Audio.Media.TITLE);

        // moveToFirst is false on an empty result, which leaves songlist empty and the screen
        // blank.
        if (audioCursor != null && audioCursor.moveToFirst()) {
            int songIdColumn=audioCursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media._ID);
            int titleColumn = audioCursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
            int artistIdColumn = audioCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
            int artistColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int durcolumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            do {
                long songId=audioCursor.getLong(songIdColumn);
                 thisId = audioCursor.getLong(artistIdColumn);
                String thisTitle = audioCursor.getString(titleColumn);
                String thisArtist = audioCursor.getString(artistColumn);
                String thisDur = audioCursor.getString(durcolumn);
                // Rows of other artists are read and discarded; with artistId 7, only rows whose
                // ARTIST_ID is 7 are added.
                if(artistId==thisId) {
                    songlist.add(new Song(songId, thisTitle, thisArtist, thisDur));
                }
            }
            while (audioCursor.moveToNext());
        }
        // Closed whether or not any rows were read.
        if (audioCursor != null) {
            audioCursor.close();
        }
    }
}

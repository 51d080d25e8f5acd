/*
 * Shows every audio file in the device's media store as a title-sorted list. It also has buttons
 * to the album, artist, genre and settings screens, a search field and a banner ad. Tapping a song
 * passes the list and the tapped position to MusicService through an intent, which is also kept in
 * the static field in. The floating button and the "hkk" launch extra both reuse that intent
 * through returnToPlayer to get back to the playing track. Typing in the search field swaps in an
 * adapter and a click handler built over a filtered copy of the list. MusicService plays through
 * the static mediaPlayer.
 */
package com.beldaria.hmusic;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.beldaria.hmusic.Players.MusicService;
import com.beldaria.hmusic.activities.AlbumActivity;
import com.beldaria.hmusic.activities.ArtistActivity;
import com.beldaria.hmusic.activities.GenreActivity;
import com.beldaria.hmusic.activities.SettingsActivity;
import com.beldaria.hmusic.adapters.Song;
import com.beldaria.hmusic.adapters.SongAdapter;

import java.util.ArrayList;

public class MusicActivity extends AppCompatActivity {

    /**
     * Replaced by a new adapter over filteredSongs on every search keystroke.
     */
    public SongAdapter songAdt;
    /**
     * Filled once by addSongs in onCreate, in title order; a full-list click sends it whole to the
     * player.
     */
    public ArrayList<Song> songList;
    public ListView songView;
    Cursor audioCursor;
    ImageButton artistButton,searchButton,albumButton,genreButton,settingsButton;
    EditText editText;
    /**
     * Value of the "hkk" launch extra; 1 asks onCreate to reopen the player.
     */
    int startFlag;
    /**
     * Static, like mediaPlayer, so a relaunched screen can still reopen the player of the last song
     * click.
     */
    public static Intent in;
    FloatingActionButton floatingActionButton;
    ArrayList<Song> filteredSongs;
    /**
     * Shared across screens: MusicService takes this instance as its player, so playback outlives
     * any one player screen.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        floatingActionButton = findViewById(R.id.clickbut);
        // Hidden until a song from the full list is tapped, which is when in gets set.
        floatingActionButton.setVisibility(View.GONE);

        // Extra "hkk" equal to 1 means the screen was relaunched to return to the player;
        // returnToPlayer then reopens it.
        if (getIntent().getExtras() != null) {
            startFlag = getIntent().getExtras().getInt("hkk");
            // With no song clicked yet there is no player to return to, and the list shows.
            if (startFlag == 1 && in != null) {
                Toast.makeText(getApplicationContext(), "Press Home Button to close", Toast.LENGTH_SHORT).show();
                // Runs before the rest of onCreate, so the list below is still built beneath the
                // player screen this starts.
                returnToPlayer();
            }
        }

        songView = findViewById(R.id.recycler);
        albumButton = findViewById(R.id.imageButton);
        artistButton = findViewById(R.id.imageButton2);
        genreButton = findViewById(R.id.imageButton3);
        searchButton = findViewById(R.id.imageButton4);
        settingsButton = findViewById(R.id.imageButton5);
        editText = findViewById(R.id.seartxt);

        songList = new ArrayList<Song>();

        // Fills songList before the adapter below is built over it.
        addSongs();

        adView =findViewById(R.id.adView);
        // Stays hidden until the listener below reports a loaded ad, so a failed load leaves no
        // blank banner.
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE); }});

        editText.setVisibility(View.GONE);

        songAdt = new SongAdapter(this, songList);

        songView.setAdapter(songAdt);

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MusicActivity.this,AlbumActivity.class));}

        } );

        artistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MusicActivity.this,ArtistActivity.class));
            }
        } );

        genreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MusicActivity.this,GenreActivity.class));
            }
        } );

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the field; filtering starts with the first text change.
                editText.setVisibility(View.VISIBLE);


            }
        } );

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MusicActivity.this,SettingsActivity.class));
            }
        } );

        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                editText.setText("");
                editText.setVisibility(View.GONE);
                floatingActionButton.setVisibility(View.VISIBLE);
                in = new Intent(MusicActivity.this, MusicService.class);
                in.putExtra("pos", position);
                // The whole list goes with the position, so MusicService can step to the next and
                // previous songs itself.
                in.putExtra("key", songList);
                MusicActivity.this.startActivity(in);}
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Titles shorter than the query are skipped before the case-insensitive substring
                // test. For example, the query "LO" keeps "Hello" because "hello" contains "lo",
                // and an empty query keeps every song.
                int textlength = s.length();
                filteredSongs = new ArrayList<Song>();
                for (Song song : songList) {
                    if (textlength <= song.getTitle().length()) {
                        if (song.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredSongs.add(song);} } }
                // A fresh adapter is built on each keystroke instead of filtering the current one
                // in place.
                songAdt = new SongAdapter(MusicActivity.this, filteredSongs);
                songView.setAdapter(songAdt);
                // Replaces the click handler so positions index into filteredSongs, not into the full
                // list; clicking the full list with the filtered handler would play the wrong song.
                songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        // Unlike the full-list handler, this one leaves in and the floating button
                        // as they were, so returnToPlayer still targets the last full-list pick.
                        Intent filteredIntent = new Intent(MusicActivity.this, MusicService.class);
                        filteredIntent.putExtra("pos", position);
                        filteredIntent.putExtra("key", filteredSongs);
                        MusicActivity.this.startActivity(filteredIntent);
                    }});
            }
            @Override

            public void afterTextChanged(Editable s) { }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPlayer();
            }});
    }

    /**
     * Queries external audio for id, title, artist and duration, sorted by title, and appends one
     * Song per row to songList, with the duration read as text. A null or empty cursor adds
     * nothing.
     */
    public void addSongs()
    {
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.DURATION};
        audioCursor =  getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, android.provider.MediaStore.Audio.Media.TITLE);

        if (audioCursor != null && audioCursor.moveToFirst()) {
            int titleColumn = audioCursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = audioCursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int durcolumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

            do {
                long thisId = audioCursor.getLong(idColumn);
                String thisTitle = audioCursor.getString(titleColumn);
                String thisArtist = audioCursor.getString(artistColumn);
                String thisDur=audioCursor.getString(durcolumn);

                songList.add(new Song(thisId, thisTitle, thisArtist,thisDur));
            }
            while (audioCursor.moveToNext());
        }
        // Outside the if so that an empty but non-null cursor is released too.
        if (audioCursor != null) {
            audioCursor.close();
        }
    }

    /**
     * Precondition: in is non-null, meaning a song from the full list was tapped in this process.
     * CLEAR_TOP clears the back stack above an existing player screen, and "ha" tells MusicService
     * not to reset the shared player first. Both stay set on the static intent for later calls.
     */
    public void returnToPlayer(){
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("ha", true);
        MusicActivity.this.startActivity(in);
    }

    @Override
    public void onBackPressed(){
        Toast.makeText(getApplicationContext(), "Press Home Button to close", Toast.LENGTH_SHORT).show();
    }
}

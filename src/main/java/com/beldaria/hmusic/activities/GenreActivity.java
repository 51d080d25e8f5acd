/*
 * Lists the device's audio genres and opens GenreService for a tapped genre. onCreate keeps the
 * banner ad hidden until it loads. It then reads the genres table sorted by name into Genre
 * objects, one per row, and binds them to a GenreAdapter. The click handler maps the list position
 * back to that genre's id.
 */
package com.beldaria.hmusic.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.beldaria.hmusic.Players.GenreService;
import com.beldaria.hmusic.R;
import com.beldaria.hmusic.adapters.Genre;
import com.beldaria.hmusic.adapters.GenreAdapter;

import java.util.ArrayList;

public class GenreActivity extends AppCompatActivity {
    ListView genreview;
    ArrayList<Genre> listgenre;
    /**
     * Per-row genre id used only inside the loop.
     */
    long thisId;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);
        genreview= findViewById(R.id.genlist);
        listgenre=new ArrayList<Genre>();


        adView = findViewById(R.id.adViewgen);
        // Shown only from onAdLoaded, so the slot stays collapsed until an ad loads.
        adView.setVisibility(View.GONE);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();adView.setVisibility(View.VISIBLE);
            }
        });
        ContentResolver musicResolver=getContentResolver();
        Uri musicUri= MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        String[]proj={MediaStore.Audio.Genres._ID,


                MediaStore.Audio.Genres.NAME,

        };

        // Reads the genres table itself rather than tracks, so rows are not deduplicated as in the
        // album and artist lists.
        Cursor audioCursor=musicResolver.query(musicUri,proj,null,null, MediaStore.Audio.Genres.NAME);
        // A null cursor leaves listgenre empty, and an empty adapter is still set.
        if(audioCursor!=null){
            // With zero genres, moveToFirst fails and the loop is skipped.
            if (audioCursor.moveToFirst()){
                int idColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);

                int nameColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);

                do {
                    thisId=audioCursor.getLong(idColumn);
                    String thisName=audioCursor.getString(nameColumn);

                    // Appended in cursor order, so position n in the list view is
                    // listgenre.get(n).
                    listgenre.add(new Genre(thisId,thisName));


                } while (audioCursor.moveToNext());
            }
            // The cursor is no longer needed once the Genre objects exist.
            audioCursor.close();
        }
        GenreAdapter genreAdapter=new GenreAdapter(this,listgenre);
        genreview.setAdapter(genreAdapter);
        genreview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(GenreActivity.this,GenreService.class);
                // "pos" holds the genre's _ID as a long, not the position.
                i.putExtra("pos",listgenre.get(position).getID());
                startActivity(i);
            }
        });
    }
}

/*
 * Lists artists taken from the device's audio tracks and opens ArtistService for a tapped artist.
 * onCreate keeps the banner ad hidden until it loads. It then queries external tracks sorted by
 * artist name, keeps the first row for each artist id, and hands the resulting list to an
 * ArtistAdapter. Clicks index artistlist by position, so the list and the adapter must share one
 * order.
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
import com.beldaria.hmusic.Players.ArtistService;
import com.beldaria.hmusic.R;
import com.beldaria.hmusic.adapters.Artist;
import com.beldaria.hmusic.adapters.ArtistAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public class ArtistActivity extends AppCompatActivity {
    ListView artistview;
    ArrayList<Artist> artistlist;
    private AdView adView;
    /**
     * Holds each row's artist id during the loop; after onCreate only the last row's value
     * remains.
     */
    long thisId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        artistview= findViewById(R.id.listart);
        artistlist=new ArrayList<Artist>();

        adView = findViewById(R.id.adViewart);
        // Gone until onAdLoaded fires, so a failed load leaves no blank banner.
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
        Uri musicUri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[]proj={MediaStore.Audio.Media.ARTIST_ID,


                MediaStore.Audio.Media.ARTIST
        };

        // No selection or arguments, so every track is read; sorting by artist puts one artist's
        // tracks next to each other.
        Cursor audioCursor=musicResolver.query(musicUri,proj,null,null, MediaStore.Audio.Media.ARTIST);
        // Seen artist ids; for rows with ids 3, 3, 7 only the first 3 and the 7 become Artists.
        HashSet<Long> artistIds=new HashSet<Long>();
        // On a null cursor the adapter is bound to an empty list.
        if(audioCursor!=null){
            // On an empty result, moveToFirst returns false and nothing is read.
            if (audioCursor.moveToFirst()){
                int artistIdColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);

                int artistColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

                do {
                     // The track's artist id, which is stored as the Artist id.
                     thisId=audioCursor.getLong(artistIdColumn);
                    String thisArtist=audioCursor.getString(artistColumn);

                    // One row per artist, added in cursor order so list positions match adapter
                    // positions.
                    if(artistIds.add(thisId))
                        artistlist.add(new Artist(thisId,thisArtist));


                } while (audioCursor.moveToNext());
            }
            // Closed after every row is copied into Artist objects.
            audioCursor.close();
        }
        ArtistAdapter artistAdapter=new ArtistAdapter(this,artistlist);
        artistview.setAdapter(artistAdapter);
        artistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in=new Intent(ArtistActivity.this,ArtistService.class);
                // "pos" carries the artist id as a long, not the clicked position.
                in.putExtra("pos",artistlist.get(position).getID());
                startActivity(in);
            }
        });
    }
    }

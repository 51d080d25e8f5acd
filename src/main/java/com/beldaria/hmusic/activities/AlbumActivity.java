/*
 * Lists albums from the device's audio tracks and opens AlbumService for a tapped album. onCreate
 * hides the banner ad until one loads. It then queries every external audio track sorted by album
 * title, folds those rows into one Album per album id, and binds the list to an AlbumAdapter. The
 * click listener indexes the same albumlist by position, so the list has to keep its order once
 * the adapter holds it.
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
import com.beldaria.hmusic.Players.AlbumService;
import com.beldaria.hmusic.R;
import com.beldaria.hmusic.adapters.Album;
import com.beldaria.hmusic.adapters.AlbumAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbumActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Scratch value for the current row's album id; after onCreate it holds the last row's id.
     */
    long thisId;
    ArrayList<Album>albumlist;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        listView= findViewById(R.id.exp);
        albumlist=new ArrayList<Album>();

        adView = findViewById(R.id.adViewalb);
        // Hidden first so an empty ad slot takes no space; the listener below shows it only after
        // an ad arrives.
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
        String[]proj={MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST
        };

        // With no selection, every external track comes back, ordered by album title, so a
        // ten-track album yields ten rows here.
        Cursor audioCursor=musicResolver.query(musicUri,proj,null,null, MediaStore.Audio.Media.ALBUM);
        // Album ids already seen; add returns false on a repeat, so rows with album ids 5, 5, 9
        // give two Albums.
        HashSet<Long> albumIds=new HashSet<Long>();
        // A null cursor leaves albumlist empty, and an empty adapter is still set below.
        if(audioCursor!=null){
            // moveToFirst is false on zero rows, which keeps the do-while body from reading an
            // empty cursor.
            if (audioCursor.moveToFirst()){
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
                // the projection.
                int albumIdColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                int albumColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                int artistColumn=audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

                do {
                     thisId=audioCursor.getLong(albumIdColumn);

                    String thisAlbum=audioCursor.getString(albumColumn);
                    String thisArtist=audioCursor.getString(artistColumn);

                    // One row per album, kept in cursor order, which lets onItemClick map a
                    // position straight to an index.
                    if(albumIds.add(thisId))
                        albumlist.add(new Album(thisId,thisAlbum,thisArtist));


                } while (audioCursor.moveToNext());
            }
            // The rows have been copied into Album objects, so the adapter never needs the cursor.
            audioCursor.close();
        }
        AlbumAdapter albumAdapter=new AlbumAdapter(this,albumlist);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(AlbumActivity.this,AlbumService.class);
                // Despite the key name, "pos" carries the album id as a long, not the list
                // position.
                in.putExtra("pos",albumlist.get(position).getID());
startActivity(in);
            }
        });
    }
}

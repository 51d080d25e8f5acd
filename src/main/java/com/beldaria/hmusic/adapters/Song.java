package com.beldaria.hmusic.adapters;

import java.io.Serializable;

/**
 * One track of the media store; Serializable, since song lists travel to the player in an Intent
 * extra.
 */
public class Song implements Serializable {
    /**
     * Every field must stay serializable (a long or a String here), or putting a song list into an
     * Intent fails.
     */
    private long id;
    private String title;
    private String artist;
    private String duration;

    public Song(long songID, String songTitle, String songArtist, String songDuration) {
        id = songID;
        title = songTitle;
        artist = songArtist;
        duration = songDuration;
    }

    public long getID() { return id; }

    public String getTitle() { return title; }

    public String getArtist() { return artist; }

    /** SongAdapter shows this as the row's first line. */
    @Override
    public String toString() { return title; }
}

package com.beldaria.hmusic.adapters;

/**
 * An album row: the album id, which AlbumService filters by, with the album and artist names.
 */
public class Album {
    /**
     * Set only by the constructor; there are no setters, so a row never changes after it is built.
     */
    private long id;
    private String album;
    private String artist;

    public Album(long albumID, String albumName, String albumArtist) {
        id = albumID;
        album = albumName;
        artist = albumArtist;
    }

    public long getID() { return id; }

    public String getArtist() { return artist; }

    /** AlbumAdapter shows this as the row's first line. */
    @Override
    public String toString() { return album; }
}

package com.beldaria.hmusic.adapters;

/**
 * An artist row: the artist id, which ArtistService filters by, and the name ArtistAdapter shows.
 */
public class Artist {
    /**
     * Set only by the constructor; there are no setters.
     */
    private long id;
    private String name;

    public Artist(long artistID, String artistName) {
        id = artistID;
        name = artistName;
    }

    public long getID() { return id; }

    @Override
    public String toString() { return name; }
}

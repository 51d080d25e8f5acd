package com.beldaria.hmusic.adapters;

/**
 * A genre row: the genre id, which GenreService filters by, and the name GenreAdapter shows.
 */
public class Genre {
    /**
     * Set only by the constructor; there are no setters.
     */
    private long id;
    private String name;

    public Genre(long genreID, String genreName) {
        id = genreID;
        name = genreName;
    }

    public long getID() { return id; }

    @Override
    public String toString() { return name; }
}

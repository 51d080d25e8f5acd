/*
 * Opens the album, artist and genre lists from the song list's buttons, checks their rows, then
 * the songs under a tapped row, then taps a song and checks the player. Every check reads the
 * texts Phone collects off the screen, so it tests what is shown and in what order.
 */
package com.beldaria.hmusic;

import android.app.Activity;

import com.beldaria.hmusic.Players.MusicService;

import org.junit.Test;

import java.util.Arrays;

import device.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Albums, artists and genres, each listed once and listing exactly its own songs, by title. */
public class BrowseTest extends AppTest {

    /**
     * The player screen is the MusicService activity; songs.size() being the sublist's count, not
     * all six tracks, shows the queue is the list the song was tapped from.
     */
    private static void assertPlays(Activity screen, String title, int listSize) {
        MusicService player = (MusicService) screen;
        assertEquals(title, text(player, R.id.title));
        assertTrue(MusicActivity.mediaPlayer.isPlaying());
        assertEquals(listSize, player.songs.size());
    }

    @Test
    public void anAlbumListsAndPlaysItsSongs() throws Exception {
        Activity albums = open(songs, R.id.imageButton);
        assertEquals(Arrays.asList("Late Sessions - Ana Reyes", "Night Lines - The Lamps", "Open Roads - Ana Reyes",
                "Signals - Milo Grant"), Phone.rows(albums));
        // Row 1 is Night Lines, whose two songs are both by The Lamps; row 1 of those is City
        // Rain.
        Activity album = tap(albums, 1);
        assertEquals(Arrays.asList("Blue Hour - The Lamps", "City Rain - The Lamps"), Phone.rows(album));
        assertPlays(tap(album, 1), "City Rain", 2);
    }

    @Test
    public void anArtistListsAndPlaysAllTheirSongs() throws Exception {
        Activity artists = open(songs, R.id.imageButton2);
        assertEquals(Arrays.asList("Ana Reyes", "Milo Grant", "The Lamps"), Phone.rows(artists));
        // Row 0 is Ana Reyes, whose three songs span two albums, so the artist list isn't grouped
        // by album.
        Activity artist = tap(artists, 0);
        assertEquals(Arrays.asList("Harbour Song - Ana Reyes", "Morning Light - Ana Reyes", "Paper Boats - Ana Reyes"),
                Phone.rows(artist));
        assertPlays(tap(artist, 2), "Paper Boats", 3);
    }

    @Test
    public void aGenreListsAndPlaysOnlyItsSongs() throws Exception {
        Activity genres = open(songs, R.id.imageButton3);
        assertEquals(Arrays.asList("Folk", "Jazz", "Rock"), Phone.rows(genres));
        // Row 0 is Folk, whose three songs come from two artists, ordered by title.
        Activity genre = tap(genres, 0);
        assertEquals(Arrays.asList("Blue Hour - The Lamps", "Morning Light - Ana Reyes", "Paper Boats - Ana Reyes"),
                Phone.rows(genre));
        assertPlays(tap(genre, 0), "Blue Hour", 3);
    }
}

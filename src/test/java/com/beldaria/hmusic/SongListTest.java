package com.beldaria.hmusic;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.beldaria.hmusic.activities.AlbumActivity;
import com.beldaria.hmusic.activities.ArtistActivity;
import com.beldaria.hmusic.activities.GenreActivity;
import com.beldaria.hmusic.activities.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import device.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SongListTest extends AppTest {
    /**
     * Gives each test a new empty file, used below as a tracks file with no lines.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsEveryTrackByTitle() {
        assertEquals(Arrays.asList("Blue Hour - The Lamps", "City Rain - The Lamps", "Harbour Song - Ana Reyes",
                "Last Train - Milo Grant", "Morning Light - Ana Reyes", "Paper Boats - Ana Reyes"), Phone.rows(songs));
    }

    @Test
    public void anEmptyLibraryListsNoSongs() throws Exception {
        // launch() boots again on the empty file, so the store holds no tracks and the list has no
        // rows.
        assertTrue(Phone.rows(Phone.launch(folder.newFile().getPath())).isEmpty());
    }

    @Test
    public void searchKeepsTheMatchingTitlesAndPlaysThroughThem() throws Exception {
        EditText field = songs.findViewById(R.id.seartxt);
        // The search field stays hidden until imageButton4 is clicked.
        assertEquals(View.GONE, field.getVisibility());
        songs.findViewById(R.id.imageButton4).performClick();
        assertEquals(View.VISIBLE, field.getVisibility());

        // Only City Rain and Last Train contain "ai", so matching ignores case, and the kept rows
        // stay in title order.
        field.setText("AI");
        assertEquals(Arrays.asList("City Rain - The Lamps", "Last Train - Milo Grant"), Phone.rows(songs));
        // Prev from Last Train reaches City Rain, not Harbour Song as in the full list, so the
        // player got the filtered two songs as its queue.
        Activity player = tap(songs, 1);
        assertEquals("Last Train", text(player, R.id.title));
        player.findViewById(R.id.prev).performClick();
        assertEquals("City Rain", text(player, R.id.title));

        field.setText("");
        // Clearing the text brings back all six rows.
        assertEquals(6, Phone.rows(songs).size());
    }

    @Test
    public void backKeyAsksForTheHomeButton() {
        // The back key only shows a toast pointing to the Home button; nothing else is checked
        // here.
        songs.onBackPressed();
        assertEquals("Press Home Button to close", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenAlbumsArtistsGenresAndSettings() throws Exception {
        // Each button starts its own screen; imageButton4 is left out, since it toggles the search
        // field instead.
        assertTrue(open(songs, R.id.imageButton) instanceof AlbumActivity);
        assertTrue(open(songs, R.id.imageButton2) instanceof ArtistActivity);
        assertTrue(open(songs, R.id.imageButton3) instanceof GenreActivity);
        assertTrue(open(songs, R.id.imageButton5) instanceof SettingsActivity);
    }
}

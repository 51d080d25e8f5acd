package com.beldaria.hmusic;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import device.Phone;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher on the stand-in phone's tracks (stubs/tracks.txt). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MusicActivity songs;

    @Before
    public void launch() throws Exception {
        // Each test boots a fresh phone, which also replaces the app's static player and clears
        // its last player intent.
        songs = (MusicActivity) Phone.launch(Phone.TRACKS);
    }

    /** Taps a row of the screen's list and returns the screen that opens. */
    protected static Activity tap(Activity screen, int row) throws Exception {
        shadowOf(Phone.list(screen)).performItemClick(row);
        return Phone.next(screen);
    }

    /** Clicks a view of the screen and returns the screen that opens. */
    protected static Activity open(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return Phone.next(screen);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets time pass on the phone's main thread. */
    protected static void idle(int seconds) {
        // Only the main looper's clock moves, so timers and delayed posts due within that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

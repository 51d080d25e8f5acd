/*
 * Drives the player screen that tapping a song row opens, checking the shared
 * MusicActivity.mediaPlayer, the title, total and current time views, the play button's drawable,
 * toasts and the notification. Robolectric's MediaPlayer advances with the main looper's clock, so
 * idle() stands in for listening time. Row numbers index the title-sorted list given in the class
 * comment.
 */
package com.beldaria.hmusic;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.beldaria.hmusic.Players.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import device.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, opened by tapping a row of the song list (by title: Blue Hour 3:18, City Rain 4:01,
 * Harbour Song 3:32, Last Train 2:56, Morning Light 3:05, Paper Boats 2:44). */
public class PlayerTest extends AppTest {
    /**
     * Taps a row of the launcher's song list, not of the current screen, so each call opens a new
     * player from that list.
     */
    private Activity play(int row) throws Exception {
        return tap(songs, row);
    }

    private static int image(Activity screen, int id) {
        // Reads back the drawable resource the button was last set from, so the icon can be
        // compared with R.drawable.play or R.drawable.pause.
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertPlaying(Activity screen, String title, String fullTime) {
        assertTrue(MusicActivity.mediaPlayer.isPlaying());
        assertEquals(title, text(screen, R.id.title));
        assertEquals(fullTime, text(screen, R.id.full));
        assertEquals(R.drawable.pause, image(screen, R.id.play));
    }

    @Test
    public void aTappedSongPlaysWithItsTimesAndNotification() throws Exception {
        Activity screen = play(2);
        assertPlaying(screen, "Harbour Song", "03:32");
        assertEquals("00:00", text(screen, R.id.current));
        // The bar's maximum is the track length in ms: Harbour Song is 3:32, that is 212 s, so
        // 212000.
        assertEquals(212000, ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());

        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted; only one song has played in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Harbour Song", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ana Reyes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MusicActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        Activity screen = play(0);
        screen.findViewById(R.id.play).performClick();
        assertFalse(MusicActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(screen, R.id.play));
        screen.findViewById(R.id.play).performClick();
        assertPlaying(screen, "Blue Hour", "03:18");
    }

    @Test
    public void nextAndPreviousStepThroughTheList() throws Exception {
        Activity screen = play(1);
        // From City Rain at row 1, next goes to row 2 and prev back to row 1 of the same list.
        screen.findViewById(R.id.next).performClick();
        assertPlaying(screen, "Harbour Song", "03:32");
        screen.findViewById(R.id.prev).performClick();
        assertPlaying(screen, "City Rain", "04:01");
    }

    @Test
    public void thereIsNoSongBeforeTheFirstNorAfterTheLast() throws Exception {
        Activity screen = play(0);
        screen.findViewById(R.id.prev).performClick();
        // At row 0 prev only shows a toast; the same track keeps playing rather than wrapping to
        // the last one.
        assertEquals("No Previous Song Available", ShadowToast.getTextOfLatestToast());
        assertPlaying(screen, "Blue Hour", "03:18");

        // play(5) taps again from the song list, starting the last track in a new player.
        screen = play(5);
        screen.findViewById(R.id.next).performClick();
        assertEquals("No Next Song Available", ShadowToast.getTextOfLatestToast());
        assertPlaying(screen, "Paper Boats", "02:44");
    }

    /** Tasks waiting on the main thread, once those due now have run. */
    private static int tasks() {
        // idle() runs only what is due now, so tasks posted with a delay stay in the queue and are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize();
    }

    @Test
    public void seekBarMovesPlaybackAndFollowsItWhileThePlayerIsOpen() throws Exception {
        shadowOf(Phone.list(songs)).performItemClick(0);
        // Built with its own controller rather than through tap(), so the test can destroy this
        // player later.
        ActivityController<MusicService> player =
                Robolectric.buildActivity(MusicService.class, shadowOf(songs).getNextStartedActivity()).setup();
        Activity screen = player.get();
        SeekBar bar = screen.findViewById(R.id.seekBar);
        // Fakes a user drag to 60000 ms; the true argument marks the change as coming from the
        // user.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
        idle(2);
        // Two seconds played from 60000 ms must leave the bar between 61000 and 62000, so it
        // follows playback; the time view then reads 01:01.
        assertTrue(bar.getProgress() > 61000 && bar.getProgress() <= 62000);
        assertEquals("01:01", text(screen, R.id.current));

        // Switching songs must not add another repeating update: the queue holds as many tasks
        // after next and prev as before.
        int openTasks = tasks();
        screen.findViewById(R.id.next).performClick();
        screen.findViewById(R.id.prev).performClick();
        assertEquals(openTasks, tasks());
        // Next then prev restarted Blue Hour near 0, so a view still reading 00:00 five seconds
        // after the destroy shows its updates stopped with the player.
        player.destroy();
        idle(5);
        assertEquals("00:00", text(screen, R.id.current));
    }

    @Test
    public void theNextSongPlaysWhenATrackEnds() throws Exception {
        Activity screen = play(0);
        // Blue Hour lasts 3:18, 198 s; idling 199 s passes its end, so completion must have
        // started row 1, City Rain.
        idle(199);
        assertPlaying(screen, "City Rain", "04:01");
    }

    @Test
    public void aRingingOrAnsweredCallPauses() throws Exception {
        Activity screen = play(0);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call alone pauses playback and swaps the button back to the play icon.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MusicActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(screen, R.id.play));

        // The button resumes playback first, so the off-hook state is seen to pause a playing
        // track again.
        screen.findViewById(R.id.play).performClick();
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(MusicActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(screen, R.id.play));
    }

    @Test
    public void tappingAnotherSongLeavesAPlayingOrPausedOne() throws Exception {
        play(0);
        idle(5);
        assertPlaying(play(3), "Last Train", "02:56");
        idle(5);
        // Pauses the shared player directly, outside the player's buttons, to cover tapping a song
        // while another is paused.
        MusicActivity.mediaPlayer.pause();
        assertPlaying(play(4), "Morning Light", "03:05");
        // Under 1000 ms shows Morning Light began from its start, not from the five seconds
        // reached before.
        assertTrue(MusicActivity.mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void floatingButtonReturnsToThePlayingTrack() throws Exception {
        View floating = songs.findViewById(R.id.clickbut);
        // The floating button starts hidden, since no song has played in this process yet.
        assertEquals(View.GONE, floating.getVisibility());
        // With nothing playing, relaunching the song list with extra hkk=1 must open just the song
        // list.
        Intent relaunch = new Intent(songs, MusicActivity.class).putExtra("hkk", 1);
        assertTrue(Phone.start(relaunch) instanceof MusicActivity);
        play(2);
        idle(5);
        // After Harbour Song plays five seconds, the song list shows the button, and clicking it
        // reopens the player on the same track without restarting it.
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertPlaying(open(songs, R.id.clickbut), "Harbour Song", "03:32");
        assertTrue(MusicActivity.mediaPlayer.getCurrentPosition() >= 5000);
        // Now that a song plays, the same relaunch intent makes the song list go on to start the
        // player on that track.
        assertPlaying(Phone.next(Phone.start(relaunch)), "Harbour Song", "03:32");
    }
}

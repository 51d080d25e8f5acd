/*
 * Plays one song list through the static MusicActivity.mediaPlayer. The list arrives in the "key"
 * extra with a start index in "pos", and the shared player keeps playback going across screens.
 * onCreate loads the track and wires play/pause, next, previous, seek and call-state handling,
 * plus a completion listener that advances to the next song. playSong resolves the song's
 * media-store URI, posts a notification, and prepares and starts the player synchronously;
 * nextSong and prevSong move songIndex and reset the player before calling it. updatePlaybackUi
 * restarts two one-second loops on mHandler that move the seek bar and the elapsed-time text.
 */
package com.beldaria.hmusic.Players;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldaria.hmusic.MusicActivity;
import com.beldaria.hmusic.R;
import com.beldaria.hmusic.adapters.Song;

import java.util.ArrayList;

public class MusicService extends AppCompatActivity {

    public ArrayList<Song> songs;
    long currentSongId;
    String title;
    /**
     * Index into songs of the current track; nextSong and prevSong move it.
     */
    int songIndex;
    ImageButton playbtn, prevbtn, nextbtn;
    TextView currentTimeView, totalTimeView, titleView;
    /**
     * Alias of MusicActivity.mediaPlayer, not a new instance.
     */
    public MediaPlayer player;
    Uri trackUri;
    Song currentSong;
    SeekBar seekBar;
    TelephonyManager mTelephonyMgr;
    /**
     * Runs this screen's two 1 s update loops; updatePlaybackUi and onDestroy clear it.
     */
    final Handler mHandler = new Handler();

    /**
     * Marked for API 26 and up, though nothing in onCreate needs it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_song);

        player = MusicActivity.mediaPlayer;
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        playbtn = findViewById(R.id.play);
        nextbtn = findViewById(R.id.next);
        prevbtn = findViewById(R.id.prev);
        titleView = findViewById(R.id.title);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.full);
        seekBar = findViewById(R.id.seekBar);
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.hash), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        // Unchecked cast, so the caller must put an ArrayList of Song under "key".
        songs = (ArrayList) getIntent().getSerializableExtra("key");

        songIndex = getIntent().getExtras().getInt("pos");


        // Without the "ha" extra set by returnToPlayer, the shared player is stopped and reset
        // when it is playing, or when it is paused past position 1, before the chosen track loads.
        // With "ha", the player is not reset, and playSong works on whatever it already holds,
        // catching any exception from loading the source.
        if (!getIntent().getExtras().getBoolean("ha")) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
                playSong();
            } else if (!player.isPlaying() && player.getCurrentPosition() > 1) {
                player.stop();
                player.reset();
            }
            playSong();
        } else
            playSong();

        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayer();
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSong();
            }
        });

        prevbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevSong();
            }
        });

        // Starts the UI loops even if playSong failed, so the screen still reflects the shared
        // player's state.
        updatePlaybackUi();

        seekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(player.getCurrentPosition());
            }
        });

        // Set on the shared player, so a finished track advances through this screen's list; on
        // the last song, nextSong only shows a toast.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                nextSong();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the update loop's own setProgress calls arrive with
                // fromUser false. Progress is in milliseconds because setMax uses the duration.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Incoming or active calls pause playback; resuming is left to the play button.
        mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.listen(
                mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both update loops so they no longer touch this screen's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ringing and off-hook both pause and show the play icon; idle does nothing, so playback stays
     * paused after a call.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                player.pause();
                playbtn.setImageResource(R.drawable.play);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.pause();
                playbtn.setImageResource(R.drawable.play);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Precondition: the player is idle, either fresh or reset, so setDataSource can succeed;
     * nextSong and prevSong reset it first. prepare blocks until the track is ready. On any
     * failure the icon and notification are already updated, but updatePlaybackUi is skipped.
     */
    public void playSong() {
        playbtn.setImageResource(R.drawable.pause);
        currentSong = songs.get(songIndex);
        currentSongId = currentSong.getID();
        title = currentSong.getTitle();
        trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentSongId);
        addNotification();
        try {
            player.setDataSource(getApplicationContext(), trackUri);
            player.prepare();
            player.start();
            updatePlaybackUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles on the player's real state, so the icon follows playback even after a call paused
     * it.
     */
    public void pausePlayer() {
        if (player.isPlaying()) {
            playbtn.setImageResource(R.drawable.play);
            player.pause();
        } else {
            playbtn.setImageResource(R.drawable.pause);
            player.start();
        }
    }

    /**
     * The pre-increment moves songIndex before get. Past the end, get throws before the player is
     * touched and only the toast shows; with 3 songs at index 2, get(3) throws.
     */
    public void nextSong() {
        try {
            playbtn.setImageResource(R.drawable.pause);
            currentSong = songs.get(++songIndex);
            currentSongId = currentSong.getID();
            trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentSongId);
            player.stop();
            player.reset();
            playSong();
            updatePlaybackUi();
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), "No Next Song Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * At index 0 the pre-decrement asks for get(-1), which throws IndexOutOfBoundsException, so
     * only the toast shows.
     */
    public void prevSong() {
        playbtn.setImageResource(R.drawable.pause);
        try {
            currentSong = songs.get(--songIndex);
            currentSongId = currentSong.getID();
            title = currentSong.getTitle();
            trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentSongId);
            player.stop();
            player.reset();
            playSong();
            updatePlaybackUi();
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), "No Previous Song Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats as mm:ss with whole hours dropped: 125000 ms gives "02:05", and 3725000 ms also
     * gives "02:05" because the modulo removes the full hour.
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Always uses notification id 0, so each track replaces the previous notification. Tapping it
     * opens MusicActivity with no extras, so the song list shows rather than the player.
     */
    private void addNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.floaticon)
                .setContentTitle(currentSong.getTitle())
                .setContentText(currentSong.getArtist())
                .setAutoCancel(false);
        Intent notificationIntent = new Intent(getApplication(), MusicActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
    }


    /**
     * Sets the title and seek range from the player, then starts two loops. Each runnable runs at
     * once when called on the UI thread and reposts itself every 1000 ms.
     */
    public void updatePlaybackUi() {
        // Replaces the screen's two self-reposting 1 s loops, so they do not pile up on track
        // changes.
        mHandler.removeCallbacksAndMessages(null);
        titleView.setText(title);
        try {
            // The max is the duration in milliseconds, matching the positions the loop feeds to
            // setProgress.
            seekBar.setMax(player.getDuration());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player.isPlaying())
                    seekBar.setProgress(player.getCurrentPosition());
                mHandler.postDelayed(this, 1000);
            }
        });

        // Set once right away so the text is correct while paused, when the loop below skips its
        // updates.
        currentTimeView.setText(getTimeString(player.getCurrentPosition()));
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player.isPlaying()) {
                    currentTimeView.setText(getTimeString(player.getCurrentPosition()));
                }
                mHandler.postDelayed(this, 1000);
            }
        });
        try {
            totalTimeView.setText(getTimeString(player.getDuration()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

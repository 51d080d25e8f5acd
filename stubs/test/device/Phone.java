/*
 * Stand-in for the phone that hosts the app, on Robolectric. It fills the media store stand-in
 * from a tracks file (a line a track: title|artist|album|genre|duration in ms), makes each track
 * playable by Robolectric's MediaPlayer, and starts activities as a phone would. main() starts the
 * launcher activity on a tracks file and prints the song rows the screen shows.
 */
package device;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldaria.hmusic.MusicActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    public static final String TRACKS = "stubs/tracks.txt";

    public static void main(String[] args) {
        System.setProperty("tracks", args.length > 0 ? args[0] : TRACKS);
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        for (String row : rows(launch(System.getProperty("tracks", TRACKS)))) {
            System.out.println(row);
        }
    }

    /** Boots the phone on a tracks file and starts the manifest's launcher activity. */
    public static Activity launch(String tracks) throws Exception {
        boot(tracks);
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Fills the media store and tells Robolectric's MediaPlayer of each track. Every player the app
     * makes throws IllegalStateException on a call in the wrong state, as on a phone, and the app's
     * one player and last player intent are new, as in a process that has just started.
     */
    public static void boot(String tracks) throws IOException {
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MusicActivity.mediaPlayer = new MediaPlayer();
        MusicActivity.in = null;
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String line : Files.readAllLines(Paths.get(tracks))) {
            String[] field = line.split("\\|");
            long duration = Long.parseLong(field[4].trim());
            long id = store.addTrack(field[0].trim(), field[1].trim(), field[2].trim(), field[3].trim(), duration);
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        }
    }

    /** Starts the activity that an intent names, as the phone does when the app asks it to. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Always builds a new activity, ignoring launch modes and intent flags that a real phone
        // would honour.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The screen's first list. */
    public static ListView list(Activity screen) {
        return find(screen.getWindow().getDecorView(), ListView.class);
    }

    /** What each row of the screen's first list shows: its texts, joined by " - ". */
    public static List<String> rows(Activity screen) {
        ListView list = list(screen);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(adapter.getView(i, null, list), texts);
            rows.add(String.join(" - ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

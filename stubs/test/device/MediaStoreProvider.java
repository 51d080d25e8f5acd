/*
 * Stand-in for the phone's media store: a ContentProvider for the "media" authority, on SQLite,
 * that answers the audio media table and the genre table with the projection, selection and
 * sort order the caller passes.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;

import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> artistIds = new HashMap<>();
    private final Map<String, Long> genreIds = new HashMap<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, artist_id INTEGER, genre_id INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        return true;
    }

    /** Adds a track and returns its id; each distinct album, artist and genre name gets one id. */
    public long addTrack(String title, String artist, String album, String genre, long duration) {
        if (!genreIds.containsKey(genre)) {
            ContentValues g = new ContentValues();
            g.put(Genres.NAME, genre);
            genreIds.put(genre, db.insert("genres", null, g));
        }
        ContentValues v = new ContentValues();
        v.put(Media.TITLE, title);
        v.put(Media.ARTIST, artist);
        v.put(Media.ALBUM, album);
        v.put(Media.ALBUM_ID, idOf(albumIds, album));
        v.put(Media.ARTIST_ID, idOf(artistIds, artist));
        v.put(Media.GENRE_ID, genreIds.get(genre));
        v.put(Media.DURATION, duration);
        return db.insert("media", null, v);
    }

    private static long idOf(Map<String, Long> ids, String name) {
        if (!ids.containsKey(name)) {
            ids.put(name, ids.size() + 1L);
        }
        return ids.get(name);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than the genres one reads the whole media table, so an id appended to the
        // URI is ignored, unlike the real media store, which returns just that row.
        String table = uri.equals(Genres.EXTERNAL_CONTENT_URI) ? "genres" : "media";
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts, deletes and updates through a resolver change nothing here, unlike the real media
     * store; tracks come only from addTrack.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package flc.ast;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media index for tests (Robolectric has none): the rows of MediaStore's images,
 * video, audio and files tables, kept in an in-memory SQLite table, for files that the tests make.
 */
public class TestMediaProvider extends ContentProvider {

    /**
     * Created in onCreate with a null path, so it lives in memory and each provider instance
     * starts with an empty table.
     */
    private SQLiteDatabase db;

    /** Installs the provider under MediaStore's authority. */
    public static void install() {
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Makes a file of the given bytes and indexes it; returns its path. */
    public static String add(File file, byte[] content, String mimeType, long durationMs) throws Exception {
        // getParentFile() is null for a bare file name, so the file must be given inside a folder.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), content);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        // lastModified() is in milliseconds and the date columns hold seconds, so 5000999 ms
        // becomes 5000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // The table is picked by the MIME prefix. "video/mp4" goes to the video table, and
        // anything else that is not image or audio, e.g. "application/pdf", goes to the files
        // table with media_type 0.
        Uri uri = mimeType.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : mimeType.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        // The insert goes through the resolver so that insert() below derives media_type from this
        // Uri, which needs install() to have run first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // relative_path is read only by insert(), when _data is absent.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER, relative_path TEXT,"
                + " media_type INTEGER)");
        return true;
    }

    /** The media type that a table's Uri stands for, or null for the files table (all types). */
    private static String mediaType(Uri uri) {
        String path = uri.getPath();
        return path.contains("/images/") ? "1" : path.contains("/audio/") ? "2" : path.contains("/video/") ? "3" : null;
    }

    /** Whether the Uri names one row by its _id. */
    private static boolean namesRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        // A row Uri filters by _id alone, so .../images/media/5 matches row 5 whatever its
        // media_type. A collection Uri filters by its type, and the files Uri adds no filter.
        String where = namesRow(uri) ? "_id = ?" : mediaType(uri) == null ? null : "media_type = ?";
        if (selection == null) {
            return where;
        }
        // The parentheses keep an OR in the caller's selection inside the Uri's filter, as in "_id
        // = ? AND (a = ? OR b = ?)".
        return where == null ? selection : where + " AND (" + selection + ")";
    }

    /** where()'s arguments: the Uri's row or media type first, then the caller's. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        // This must choose exactly as where() does, since this value fills that clause's first
        // placeholder. For the files Uri, the caller's arguments pass through unchanged, even when
        // null.
        String value = namesRow(uri) ? uri.getLastPathSegment() : mediaType(uri);
        if (value == null) {
            return selectionArgs;
        }
        // For .../audio/media with the arguments {"x"}, this gives {"2", "x"}.
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = value;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String type = mediaType(uri);
        // Rows inserted through the files Uri get 0, so they show up only through the files Uri
        // and never through a typed collection.
        row.put("media_type", type == null ? "0" : type);
        // App code writing through MediaStore may give relative_path and _display_name instead of
        // _data. "Pictures/" with "a.jpg" becomes .../public/Pictures/a.jpg under the app's
        // external files folder.
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            File dir = new File(getContext().getExternalFilesDir(null), "public/" + row.getAsString("relative_path"));
            row.put(MediaStore.MediaColumns.DATA, new File(dir, row.getAsString("_display_name")).getPath());
        }
        // is_pending has no column here, and SQLite would reject a row that named it.
        row.remove(MediaStore.MediaColumns.IS_PENDING);
        // The new _id is appended to the caller's Uri, so later calls with the returned Uri reach
        // only this row.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        row.remove(MediaStore.MediaColumns.IS_PENDING);
        // An update that only sets is_pending reports 0 rows, because SQLiteDatabase.update
        // rejects empty values.
        return row.size() == 0 ? 0 : db.update("files", row, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            // The parent folders are made so that a write mode can create a file that insert()
            // only recorded a path for.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}

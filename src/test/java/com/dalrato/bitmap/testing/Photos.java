/*
 * Test helpers that write small dated JPG files, serve them through a fake media store, pump the
 * main looper while waiting on other threads, and collect views by id. The fake store's rows list
 * is shared, public state: tests may change it after setup, and each query reads it afresh in list
 * order. Each query also reads every file's last-modified time, so a photo's date must be set
 * before the store is queried.
 */
package com.dalrato.bitmap.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test photos on disk, a media store that lists them, and waiting for work handed to other threads.
 */
public final class Photos {

    private Photos() {
    }

    /** Writes a solid-colour JPG and dates it (its last-modified time). */
    public static String photo(Context context, String name, int color, long modified) throws Exception {
        // Files land in the app's external "photos" folder, so writing a name twice overwrites the
        // earlier photo.
        File file = new File(context.getExternalFilesDir("photos"), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so decoded pixels are close to the fill colour
            // but need not equal it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Writing the file sets its time to now, so the chosen date can only be applied after the
        // stream is closed.
        file.setLastModified(modified);
        return file.getAbsolutePath();
    }

    /** Puts a media store holding these pictures (newest first as given) in place. */
    public static MediaStoreFake mediaStore(String... paths) {
        // Registering under the media store authority sends resolver queries for media store URIs
        // to this fake.
        MediaStoreFake store = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        // Rows keep argument order, and query reports them in that order, so the first path given
        // is the first row.
        for (String path : paths) {
            store.rows.add(path);
        }
        return store;
    }

    /** Runs the main looper until the condition holds (work on Rx's io threads ends there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets background threads progress, then idling runs whatever they have
            // posted to the main thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Every view under root (root included) with that id, in drawing order. */
    public static List<View> views(View root, int id) {
        // Pre-order walk: root first, then each child subtree in index order.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static int rgbAt(Bitmap bitmap, int x, int y) {
        // Masks off alpha and leaves 0xRRGGBB; opaque red 0xFFFF0000 becomes 0xFF0000.
        return bitmap.getPixel(x, y) & 0xffffff;
    }

    public static class MediaStoreFake extends ContentProvider {
        /**
         * List order is query order; tests add or read paths here directly.
         */
        public final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored; every query gives these five
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < rows.size(); i++) {
                // _ID counts from 1, and DATE_ADDED is the file's time in seconds: 1700000000123
                // ms becomes 1700000000.
                cursor.addRow(new Object[]{i + 1, rows.get(i), "photos", new File(rows.get(i)).lastModified() / 1000, "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A new path goes to the front, so it becomes the first row; the returned URI carries
            // the list size.
            rows.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the first row equal to the path in args[0] and reports one row deleted, or
            // zero when none matches.
            return rows.remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}

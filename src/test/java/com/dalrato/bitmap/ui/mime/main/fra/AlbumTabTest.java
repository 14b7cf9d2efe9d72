/*
 * Tests the album tab of the main screen against the fake media store. Photos are grouped by the
 * day of their file time, newest day first, and within a day the evening photo comes before the
 * morning one; a click on a photo opens the viewer with its path and time. Loading runs off the
 * main thread, so checks wait with Photos.await. A pull down reloads and picks up rows added to
 * the store. A row without a path must still end loading and close the cursor, and without storage
 * grants the tab shows a hint that asks for them.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrato.bitmap.entitys.AlbumChildEntity;
import com.dalrato.bitmap.testing.Photos;
import com.dalrato.bitmap.ui.mime.bitmap.BitmapShowActivity;
import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.szjchl.jggptxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The album tab groups the device's photos by day, newest day first, opens a photo in the viewer and
 * reloads on a pull down; without storage access it shows a hint that asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabTest {

    @Test
    public void photosAreGroupedByDayNewestFirst() throws Exception {
        // Parsed in the default time zone, the same zone the day titles are checked against.
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String older = Photos.photo(RuntimeEnvironment.getApplication(), "older", Color.RED, at.parse("2024-01-01 09:00").getTime());
        String morning = Photos.photo(RuntimeEnvironment.getApplication(), "morning", Color.GREEN, at.parse("2024-01-02 08:00").getTime());
        String evening = Photos.photo(RuntimeEnvironment.getApplication(), "evening", Color.BLUE, at.parse("2024-01-02 20:00").getTime());
        // Rows are out of date order, so the newest-first order must come from the tab.
        Photos.MediaStoreFake store = Photos.mediaStore(older, evening, morning);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third button is the album tab.
        activity.findViewById(R.id.rb_three).performClick();
        View refresh = activity.findViewById(R.id.swipe_fresh);
        final RecyclerView days = (RecyclerView) refresh.findViewById(R.id.recycler);
        // Waits for two day groups: 2024-01-02 and 2024-01-01.
        Photos.await(() -> days.getAdapter().getItemCount() == 2);

        List<View> dates = Photos.views(days, R.id.tv_time);
        assertEquals("2024-01-02", ((TextView) dates.get(0)).getText().toString());
        List<View> photos = Photos.views(days, R.id.iv_img);
        // Three photos over both groups.
        assertEquals(3, photos.size());

        // The first photo is the evening one: newest day, then latest time within it.
        photos.get(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BitmapShowActivity.class.getName(), viewer.getComponent().getClassName());
        AlbumChildEntity photo = (AlbumChildEntity) viewer.getSerializableExtra("bitmap");
        assertEquals(evening, photo.getPath());
        // The viewer gets the file's time in milliseconds.
        assertEquals(new File(evening).lastModified(), photo.getTime());

        // A photo of a new day shows after a pull down the list.
        store.rows.add(Photos.photo(RuntimeEnvironment.getApplication(), "today", Color.GRAY, at.parse("2024-01-05 10:00").getTime()));
        // Press near the top, drag 390 pixels down, release: a pull that starts a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        // Runs the refresh's delayed main-thread work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Three groups once the new day is loaded.
        Photos.await(() -> days.getAdapter().getItemCount() == 3);
        assertEquals("2024-01-05", ((TextView) Photos.views(days, R.id.tv_time).get(0)).getText().toString());
    }

    @Test
    public void aRowWithoutPathEndsTheLoadingAndClosesTheCursor() throws Exception {
        // Replaces the fake store with one whose row lacks a path.
        Robolectric.setupContentProvider(PathlessStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_three).performClick();
        // The loading dialog opened when the tab started loading.
        Dialog loading = ShadowDialog.getLatestDialog();
        Photos.await(() -> !loading.isShowing());
        // The bad row must not leave the cursor open.
        assertTrue(PathlessStore.cursor.isClosed());
    }

    /** A media store whose one row has no file path. */
    public static class PathlessStore extends Photos.MediaStoreFake {
        /**
         * Static so the test can read the cursor the tab received; each query replaces it.
         */
        static MatrixCursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED});
            // DATA is null, so the row has no file path.
            cursor.addRow(new Object[]{null, "photos", 0});
            return cursor;
        }
    }

    @Test
    public void hintAsksForStorageAccess() {
        // No storage permissions are granted in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_three).performClick();
        ShadowLooper.idleMainLooper();
        TextView hint = (TextView) activity.findViewById(R.id.tv_warn_02);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint's exact text is part of the screen.
        assertEquals("暂无存储权限,点击获取权限显示相册图片", hint.getText().toString());

        hint.performClick();
        // Confirming the dialog asks the system for the permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // Both read and write storage are requested, in this order.
        assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }
}

/*
 * Drives the camera screen with a fake preview frame, takes a grayscale-filtered photo, records
 * one video, and opens the album. The photo and video are checked through rows the screen writes
 * to the album database, which is reset first so counts start from zero. The album intent's mode
 * shows that the video mode chosen last is passed on.
 */
package com.dalrato.bitmap.ui.mime.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.dalrato.bitmap.dao.VbvAlbumDao;
import com.dalrato.bitmap.dao.VbvDatabaseManager;
import com.dalrato.bitmap.entitys.VbvAlbumEntity;
import com.dalrato.bitmap.testing.Photos;
import com.szjchl.jggptxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The camera screen: a filtered photo and a video are kept and listed by the album of their mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void keepsFilteredPhotosAndVideos() {
        // Clears the cached database manager so only this test's rows are counted.
        ReflectionHelpers.setStaticField(VbvDatabaseManager.class, "instance", null);
        // Without these grants the screen would not open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        // A reddish preview frame (NV21: Y plane, then interleaved V and U).
        Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.camera_view), "camera");
        // The frame must match the preview size the camera reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane plus half as much chroma; 640x480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 120);
        // V of 200 sits above the neutral 128 and raises red, U of 100 sits below it and lowers
        // blue, so the frame looks reddish.
        for (int i = size.width * size.height; i < frame.length; i += 2) {
            frame[i] = (byte) 200;
            frame[i + 1] = (byte) 100;
        }
        shadowOf(camera).invokePreviewCallback(frame);

        View filters = activity.findViewById(R.id.rv_filter);
        ((View) Photos.views(filters, R.id.iv).get(11).getParent()).performClick(); // grayscale
        activity.findViewById(R.id.iv_take).performClick();

        VbvAlbumDao dao = VbvDatabaseManager.getInstance(activity).getAlbumDao();
        List<VbvAlbumEntity> photos = dao.getAlbumsByType("photo");
        assertEquals(1, photos.size());
        Bitmap photo = BitmapFactory.decodeFile(photos.get(0).getPath());
        int c = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // Grayscale makes red and blue nearly equal; above 60 rules out a black picture, and 12
        // leaves room for JPEG error.
        assertTrue(Color.red(c) > 60 && Math.abs(Color.red(c) - Color.blue(c)) < 12);

        // In video mode the first take starts recording and the second stops it, leaving one video
        // row.
        activity.findViewById(R.id.tv_video).performClick();
        activity.findViewById(R.id.iv_take).performClick();
        activity.findViewById(R.id.iv_take).performClick();
        assertEquals(1, dao.getAlbumsByType("video").size());

        activity.findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Mode 1 is the video album, matching the mode chosen last.
        assertEquals(1, album.getIntExtra("mode", 0));
    }
}

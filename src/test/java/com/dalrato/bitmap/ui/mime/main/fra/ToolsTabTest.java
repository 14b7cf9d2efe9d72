/*
 * Drives the main screen's tools tab under Robolectric. Each test clicks a tile, answers the
 * permission dialog or photo picker that Robolectric records, then reads the next started intent
 * to see which screen opened and with which paths. setUp writes two test photos and registers them
 * through Photos.mediaStore before building MainActivity, so the picker has both to offer; the
 * assertions show first at position 0 and second at 1. Because next() takes one intent per call,
 * each tile's check must take its own intent before the next tile is clicked.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.dalrato.bitmap.testing.Photos;
import com.dalrato.bitmap.ui.mime.camera.CameraActivity;
import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.selmenix.edit.ui.mime.edit.ImageStickerActivity;
import com.selmenix.edit.ui.mime.filter.PictureFilter02Activity;
import com.selmenix.edit.ui.mime.puzzle.LayoutJigsawActivity;
import com.selmenix.edit.ui.mime.puzzle.TemplateShowActivity;
import com.szjchl.jggptxj.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The tools tab: each tile asks for permission, picks photos and opens its screen with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    /**
     * Built in setUp only after both photos are written and registered.
     */
    private MainActivity activity;
    /**
     * Paths returned by Photos.photo; the intents' extras are compared against these exact
     * strings.
     */
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        first = Photos.photo(app, "first", Color.RED, 2000_000L);
        second = Photos.photo(app, "second", Color.BLUE, 1000_000L);
        // Registers both files so the photo picker can list them.
        Photos.mediaStore(first, second);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Grants through the application shadow, so later permission checks pass without a dialog.
     * With nothing granted, clicking a tile shows a dialog instead, whose negative button the
     * refusal test presses.
     */
    private void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Clicks each list position in the latest dialog in the given order, so pick(1, 0) selects
     * second and then first. If the clicks already closed the dialog, the positive button is
     * skipped. Idling the main looper then runs any posted work that starts the next screen.
     */
    private void pick(int... positions) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(picker).getView();
        for (int position : positions) {
            list.performItemClick(null, position, position);
        }
        if (picker.isShowing()) {
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the oldest intent the activity started and not yet taken, or null if there is none;
     * each call consumes one.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensWithThePickedPhotos() {
        // Storage access is granted up front, so the photo tiles go straight to the picker.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.tv_01).performClick();
        pick(0);
        Intent edit = next();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the picked path as its input and an output path that ends in .jpg.
        assertEquals(first, edit.getStringExtra("file_path"));
        assertTrue(edit.getStringExtra("extra_output").endsWith(".jpg"));

        activity.findViewById(R.id.imageView8).performClick();
        pick(1);
        Intent sticker = next();
        assertEquals(ImageStickerActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals(second, sticker.getStringExtra("INTENT_KEY_IMG_PATH"));

        activity.findViewById(R.id.iv_01).performClick();
        pick(0);
        assertEquals(PictureFilter02Activity.class.getName(), next().getComponent().getClassName());

        activity.findViewById(R.id.tv_02).performClick();
        // Picks position 1 and then 0; the asserted list is [second, first], so the path list
        // keeps the click order, not the list order.
        pick(1, 0);
        Intent jigsaw = next();
        assertEquals(LayoutJigsawActivity.class.getName(), jigsaw.getComponent().getClassName());
        assertEquals(Arrays.asList(second, first), jigsaw.getStringArrayListExtra("pathList"));

        // The template tile opens its screen with no picker in between.
        activity.findViewById(R.id.imageView2).performClick();
        assertEquals(TemplateShowActivity.class.getName(), next().getComponent().getClassName());

        // The camera tile needs camera and microphone access, granted only here.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.tv_04).performClick();
        assertEquals(CameraActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionOrNoPhotoOpensNothing() {
        // Nothing is granted yet, so the tile shows a dialog; its negative button refuses, and no
        // screen may start.
        activity.findViewById(R.id.tv_01).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(next());

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With access granted, the picker appears; cancelling it must start nothing, and idling
        // flushes any posted start before the check.
        activity.findViewById(R.id.tv_03).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(next());
    }
}

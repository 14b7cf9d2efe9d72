/*
 * Opens the photo viewer on one green photo dated at noon and drives its buttons. The first test
 * checks the date title, that sharing sends a content URI from the app's file provider inside a
 * chooser, and that an editor result starts the save screen with the edited and original paths.
 * The second test checks that deleting needs the positive dialog button and then removes both the
 * file and its media store row.
 */
package com.dalrato.bitmap.ui.mime.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.dalrato.bitmap.entitys.AlbumChildEntity;
import com.dalrato.bitmap.testing.Photos;
import com.szjchl.jggptxj.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * The photo viewer: title by date, share through the FileProvider, edit then save the pair, delete
 * after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapShowActivityTest {
    private String path;
    private BitmapShowActivity activity;

    @Before
    public void setUp() throws Exception {
        // Parsed in the default time zone; noon keeps the expected date away from midnight.
        long taken = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 12:00").getTime();
        path = Photos.photo(RuntimeEnvironment.getApplication(), "shown", Color.GREEN, taken);
        AlbumChildEntity entity = new AlbumChildEntity();
        entity.setPath(path);
        entity.setType("image");
        entity.setTime(taken);
        // The viewer reads its photo from the "bitmap" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapShowActivity.class).putExtra("bitmap", entity);
        // setup() runs the activity through create, start and resume, so its views are ready.
        activity = Robolectric.buildActivity(BitmapShowActivity.class, intent).setup().get();
    }

    @Test
    public void showsSharesAndEditsThePhoto() {
        assertEquals("2024-03-05", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The share button starts a chooser that wraps the send intent in EXTRA_INTENT, with the
        // photo as its stream.
        activity.findViewById(R.id.tv_01).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.szjchl.jggptxj.fileProvider", shared.getAuthority());

        activity.findViewById(R.id.tv_02).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The path the editor was told to write; the fake result below returns the same path.
        String output = edit.getStringExtra("extra_output");
        // Feeding RESULT_OK back acts as if the editor had finished and saved.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("extra_output", output));
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solrodex.sticker.mime.save.SSaveActivity", save.getComponent().getClassName());
        // The save screen gets the edited picture as path1 and the original as path2.
        assertEquals(output, save.getStringExtra("path1"));
        assertEquals(path, save.getStringExtra("path2"));
    }

    @Test
    public void deletesOnlyAfterConfirmation() {
        // The store lists the photo so deleting can remove its row.
        Photos.MediaStoreFake store = Photos.mediaStore(path);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.tv_03).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work the dialog posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(new File(path).exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_03).performClick();
        // Only the positive button deletes: the file, the store row, and the viewer closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(path).exists());
        assertTrue(store.rows.isEmpty());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Walks the template flow across two screens. TemplateShowActivity lists template groups and their
 * templates, and picking photos for a template starts TemplateActivity, which the test then builds
 * from that intent. The red and blue photos are registered and storage access is granted before
 * the first screen is built, so the picker offers them. The test ends by saving the filled
 * template and decoding the file the result intent names.
 */
package com.selmenix.edit.ui.mime.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalrato.bitmap.testing.Photos;
import com.selmenix.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Templates: a group's templates, filled with picked photos, saved as one picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateShowActivityTest {

    @Test
    public void fillsTheChosenTemplateWithPickedPhotosAndSaves() throws Exception {
        String red = Photos.photo(RuntimeEnvironment.getApplication(), "red", Color.RED, 0);
        String blue = Photos.photo(RuntimeEnvironment.getApplication(), "blue", Color.BLUE, 0);
        Photos.mediaStore(red, blue);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class).setup().get();

        ViewGroup tabs = show.findViewById(R.id.ll_group);
        // Eight group tabs; the third is clicked, and idling lets its template grid fill.
        assertEquals(8, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        View grid = show.findViewById(R.id.fl_container);
        List<View> templates = Photos.views(grid, R.id.iv);
        // The group at tab index 2 holds 19 templates.
        assertEquals(19, templates.size());

        ((View) templates.get(4).getParent()).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView photos = (ListView) shadowOf(picker).getView();
        // Both photos are picked, red at 0 and blue at 1, before confirming.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(show).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), open.getComponent().getClassName());
        // The tab at index 2 arrives as group 3, one more than the tab index, while position stays
        // 4, the index clicked.
        assertEquals(3, open.getIntExtra("group", 0));
        assertEquals(4, open.getIntExtra("position", 0));

        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, open).setup().get();
        List<ImageView> slots = new ArrayList<>();
        // The slots are the ImageViews among the views Photos.views returns under the template
        // frame for View.NO_ID.
        for (View v : Photos.views(template.findViewById(R.id.fl_template), View.NO_ID)) {
            if (v instanceof ImageView) {
                slots.add((ImageView) v);
            }
        }
        // This template has three slots, although only two photos were picked.
        assertEquals(3, slots.size());
        // Slot index 2 shows red, the photo at index 0, so with two photos and three slots the
        // third slot gets the first photo; the mask compares only the top four bits of each
        // channel.
        assertEquals(Color.RED & 0xf0f0f0, Photos.rgbAt(((BitmapDrawable) slots.get(2).getDrawable()).getBitmap(), 5, 5) & 0xf0f0f0);

        template.findViewById(R.id.iv_title_right).performClick();
        // As on the jigsaw screen, the result is checked right after the click, with no looper
        // idle.
        assertEquals(Activity.RESULT_OK, shadowOf(template).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(shadowOf(template).getResultIntent().getStringExtra("image")));
    }
}

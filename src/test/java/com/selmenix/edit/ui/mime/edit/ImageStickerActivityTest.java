/*
 * Opens the sticker screen on a plain blue test photo, taps a sticker in the strip, confirms the
 * save dialog and decodes the file named by the result intent's image extra. The saved picture is
 * then scanned for a colour the blue photo cannot contain, so finding that colour shows the
 * sticker was drawn into the output.
 */
package com.selmenix.edit.ui.mime.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.dalrato.bitmap.testing.Photos;
import com.selmenix.edit.R;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Face stickers: a tapped sticker lands on the photo and the saved picture shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageStickerActivityTest {

    @Test
    public void savesThePhotoWithTheSticker() throws Exception {
        String path = Photos.photo(RuntimeEnvironment.getApplication(), "face", Color.BLUE, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageStickerActivity.class)
                .putExtra(ImageStickerActivity.INTENT_KEY_IMG_PATH, path);
        ImageStickerActivity activity = Robolectric.buildActivity(ImageStickerActivity.class, intent).setup().get();
        // Runs posted main-thread work so the strip has its item views before they are searched.
        ShadowLooper.idleMainLooper();

        View strip = activity.findViewById(R.id.recycler_st);
        ((View) Photos.views(strip, R.id.iv).get(2).getParent()).performClick();
        // The third matching view is taken and the click goes to its parent, the item view; the
        // count check shows exactly one sticker was added.
        StickerView stickers = activity.findViewById(R.id.stickers_layout);
        assertEquals(1, stickers.getStickerCount());

        activity.findViewById(R.id.iv_title_right).performClick();
        // Saving goes through a confirmation dialog; idling the looper lets the save finish and
        // set the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("image"));
        // The sticker's colour (yellow-green) is in the picture; the photo itself is blue.
        boolean sticker = false;
        // Only every fourth pixel in each direction is sampled. Pure blue has red 0 and green 0,
        // so it fails the red above 140 and green above 200 test, and only other colours can set
        // the flag; the |= keeps it set once found.
        for (int y = 0; y < saved.getHeight(); y += 4) {
            for (int x = 0; x < saved.getWidth(); x += 4) {
                int c = saved.getPixel(x, y);
                sticker |= Color.red(c) > 140 && Color.green(c) > 200 && Color.blue(c) < 100;
            }
        }
        assertTrue(sticker);
    }
}

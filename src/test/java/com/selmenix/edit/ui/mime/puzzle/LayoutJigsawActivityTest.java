/*
 * Opens the jigsaw screen with five solid-colour photos and checks the grid's rows, the colour of
 * one cell, and that saving returns a decodable picture through the result's image extra.
 */
package com.selmenix.edit.ui.mime.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrato.bitmap.testing.Photos;
import com.selmenix.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The jigsaw lays five photos out three to a row and saves the grid as one picture.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutJigsawActivityTest {

    @Test
    public void laysPhotosOutInAGridAndSaves() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        ArrayList<String> paths = new ArrayList<>();
        // Order matters: the fourth path is yellow, which the cell check relies on.
        for (int i = 0; i < colours.length; i++) {
            paths.add(Photos.photo(RuntimeEnvironment.getApplication(), "p" + i, colours[i], 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayoutJigsawActivity.class).putStringArrayListExtra("pathList", paths);
        LayoutJigsawActivity activity = Robolectric.buildActivity(LayoutJigsawActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewGroup grid = activity.findViewById(R.id.ll_jigsaw);
        // Five photos at three to a row give ceil(5 / 3) = 2 rows, three cells in the first and
        // two in the second.
        assertEquals(2, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        // First cell of the second row, which is the fourth photo overall.
        ImageView fourth = (ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        // Masking with 0xf0f0f0 keeps only the top four bits of each channel, so small colour
        // shifts from encoding or scaling still match, while yellow stays apart from the other
        // four colours.
        assertEquals(Color.YELLOW & 0xf0f0f0, Photos.rgbAt(((BitmapDrawable) fourth.getDrawable()).getBitmap(), 5, 5) & 0xf0f0f0);

        activity.findViewById(R.id.iv_title_right).performClick();
        // No dialog and no idle here: the result is expected to be set straight after the click.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("image")));
    }
}

/*
 * Runs the filter screen on a reddish test photo, rgb(220, 60, 40). The first test waits for one
 * thumbnail per entry of the filters array, picks the second, waits for the shown picture to
 * change and then saves, checking the saved centre pixel. The second test calls onFilter directly
 * twice and checks that starting a second render leaves the bitmap on screen unrecycled. Results
 * arrive asynchronously, so both tests poll with Photos.await instead of asserting at once.
 */
package com.selmenix.edit.ui.mime.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrato.bitmap.testing.Photos;
import com.selmenix.edit.R;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Filters: the list of R.array.filters, the chosen filter applied to the photo, and the save.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureFilter02ActivityTest {

    @Test
    public void appliesTheChosenFilterAndSaves() throws Exception {
        String path = Photos.photo(RuntimeEnvironment.getApplication(), "colour", Color.rgb(220, 60, 40), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureFilter02Activity.class)
                .putExtra(PictureFilter02Activity.INTENT_KEY_IMG_PATH, path);
        final PictureFilter02Activity activity = Robolectric.buildActivity(PictureFilter02Activity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.rv);
        // The list is expected to hold one item per string in the array, so the wait ends only
        // once every filter has its view.
        int filters = activity.getResources().getStringArray(R.array.filters).length;
        Photos.await(() -> Photos.views(list, R.id.iv).size() == filters);

        ((View) Photos.views(list, R.id.iv).get(1).getParent()).performClick();
        final ImageView image = activity.findViewById(R.id.iv_img);
        // The photo's pixel has red 220 and green 60, so red equal to green can only hold once the
        // filtered bitmap has replaced it.
        Photos.await(() -> {
            int c = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
            return Color.red(c) == Color.green(c);
        });

        // Saving needs storage access, which is granted only now, after the filter is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("image"));
        // The photo is one solid colour, so the centre pixel stands for the whole picture. Red and
        // blue within 12 of each other, unlike the original's 220 and 40, shows the filtered
        // picture was saved.
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Math.abs(Color.red(centre) - Color.blue(centre)) < 12);
    }

    @Test
    public void aSecondFilterKeepsTheShownPictureUntilItsResultArrives() throws Exception {
        String path = Photos.photo(RuntimeEnvironment.getApplication(), "colour", Color.rgb(220, 60, 40), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureFilter02Activity.class)
                .putExtra(PictureFilter02Activity.INTENT_KEY_IMG_PATH, path);
        PictureFilter02Activity activity = Robolectric.buildActivity(PictureFilter02Activity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.iv_img);
        // First render; the wait below ends when the shown pixel's red drops under 200, away from
        // the photo's 220, so the first result is on screen.
        activity.onFilter(1, "");
        Photos.await(() -> Color.red(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5)) < 200);
        // Kept so its state can be checked after the second render starts.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();

        // The second render runs at once on this thread; its result reaches the view only later.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            activity.onFilter(2, "");
        } finally {
            // Reset in finally so the swapped scheduler cannot leak into other tests, even if
            // onFilter throws.
            RxJavaPlugins.reset();
        }
        // The view still shows this bitmap, so it must stay usable until the new result arrives.
        assertFalse(shown.isRecycled());
    }
}

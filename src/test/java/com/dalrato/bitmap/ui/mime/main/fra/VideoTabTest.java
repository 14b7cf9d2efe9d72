/*
 * Checks that selecting the video tab on MainActivity initialises the video editor module and puts
 * at least one view into the fragment container.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.huawei.hms.videoeditor.HmsVeModule;
import com.szjchl.jggptxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video tab sets the video editor up and shows its template page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void showsTheEditorsTemplatePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both assertions follow this click directly, with no looper idle in between.
        activity.findViewById(R.id.rb_two).performClick();

        assertTrue(HmsVeModule.isInit());
        assertTrue(((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount() > 0);
    }
}

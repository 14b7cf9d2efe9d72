/*
 * Checks that the main screen's four radio buttons and its pager stay in step in both directions:
 * a clicked tab selects its page, and a page set on the pager checks its tab.
 */
package com.dalrato.bitmap.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.szjchl.jggptxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's four tabs: each tab shows its page, and a page shown another way checks its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.main_page);
        // Indexed by page, so tabs[page] is the button of that page.
        int[] tabs = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_my};

        // The first click leaves page 0 and the last returns to it, so every click must change the
        // page.
        for (int page : new int[] {1, 2, 3, 0}) {
            activity.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
        }

        // A page set on the pager, not by a click, must still check its tab.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_three)).isChecked());
    }
}

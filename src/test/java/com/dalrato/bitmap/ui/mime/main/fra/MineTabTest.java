/*
 * Opens the main screen's mine tab and clicks each row, checking which screen each one starts from
 * the shared base library, what extras it sends, and what the about page shows as its last child.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.szjchl.jggptxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine tab opens the base library's pages (the about page with the app's version) and the system permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void rowsOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_my is the mine tab.
        activity.findViewById(R.id.rb_my).performClick();

        activity.findViewById(R.id.ll_mine_about_us).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about page's layout root is the first child of the content frame.
        ViewGroup page = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The last child of that root shows the version text.
        assertEquals("版本 2.1.9", ((TextView) page.getChildAt(page.getChildCount() - 1)).getText().toString());
        activity.findViewById(R.id.ll_mine_message).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_mine_yinsi).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        // Privacy and agreement share one screen, told apart by the "type" extra.
        assertEquals("privacy", privacy.getStringExtra("type"));
        activity.findViewById(R.id.ll_mine_tiaokuan).performClick();
        assertEquals("agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        activity.findViewById(R.id.ll_yinsi_setting).performClick();
        // The permission row opens the system's app details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

/*
 * The "about us" page: the app's name, icon and version.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 24 dp in pixels. At density 2.0 it is 48 px of padding on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(this);
        // The icon and label come from the application info, so they follow whatever the manifest
        // declares.
        icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        root.addView(icon);

        TextView name = new TextView(this);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setTextSize(20);
        root.addView(name);

        TextView version = new TextView(this);
        // The text is "版本" (version) followed by the version name. When no version is known, only
        // the prefix shows.
        version.setText("版本 " + versionName());
        root.addView(version);
        setContentView(root);
    }

    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName is null when the manifest sets none. The empty string keeps the text
            // free of "null".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is a checked exception. If it is thrown, the page shows no
            // version number.
            return "";
        }
    }
}

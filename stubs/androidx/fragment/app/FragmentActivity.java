/*
 * Stand-in for androidx.fragment.app.FragmentActivity (fragment AAR): its fragment manager is the
 * platform's, seen through the androidx FragmentManager type. The screens here make their pages
 * again each time they are created, so the platform's saved fragments are not restored into page
 * containers that no longer exist.
 */
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private static final String FRAGMENTS_TAG = "android:fragments";

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove(FRAGMENTS_TAG);
    }
}

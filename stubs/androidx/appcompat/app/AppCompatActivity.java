/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (appcompat AAR). The screens here use no
 * support action bar or AppCompat theme features, so it adds nothing to FragmentActivity.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}

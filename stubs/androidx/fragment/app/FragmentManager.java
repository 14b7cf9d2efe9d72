/*
 * Stand-in for androidx.fragment.app.FragmentManager (fragment AAR) over the platform's
 * android.app.FragmentManager.
 */
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }
}

/*
 * Stand-in for androidx.viewbinding.ViewBinding (an AAR): a binding gives its root view.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

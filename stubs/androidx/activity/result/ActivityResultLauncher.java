/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher (activity AAR): starts the request
 * that registerForActivityResult registered.
 */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}

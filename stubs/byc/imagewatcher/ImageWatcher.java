/*
 * Stand-in for ImageWatcher (a picture viewer library, not served): its loader and state listener.
 */
package byc.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class ImageWatcher {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher watcher, ImageView view, int position, Uri uri, float value, int tag);

        void onStateChanged(ImageWatcher watcher, int position, Uri uri, int tag);
    }
}

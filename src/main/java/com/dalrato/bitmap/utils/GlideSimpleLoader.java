/*
 * Loads a picture for the ImageWatcher viewer with Glide and reports when it is ready or failed.
 */
package com.dalrato.bitmap.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import byc.imagewatcher.ImageWatcher;

public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
        // The start is reported with no placeholder drawable.
        lc.onLoadStarted(null);
        // Glide is given the URI's path string, not the URI, so the picture is read from a file
        // path.
        Glide.with(context).load(uri.getPath()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The loaded drawable goes to the viewer unchanged.
                lc.onResourceReady(resource);
            }

            // Nothing is passed on when Glide clears the target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The failure reaches the viewer with Glide's error drawable, which may be null
                // when none is set.
                lc.onLoadFailed(errorDrawable);
            }
        });
    }
}

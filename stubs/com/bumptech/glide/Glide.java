/*
 * Stand-in for Glide (com.github.bumptech.glide, an AAR): loads a picture file into an ImageView
 * or a target, decoded right away on the calling thread, with the options the app passes
 * (size, rounded corners, error image). Holds no cache.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

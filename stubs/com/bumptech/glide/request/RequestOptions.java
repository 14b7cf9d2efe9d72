/*
 * Stand-in for Glide's RequestOptions: options that transform the loaded bitmap.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.LlLI1.Lu4e281u4e281u4e28I;
import com.bumptech.glide.load.Transformation;

public class RequestOptions extends Lu4e281u4e281u4e28I {

    public static RequestOptions bitmapTransform(Transformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }
}

/*
 * Stand-in for Glide's request options, under the names the app calls: I1I() crops to the view's
 * centre, ILL丨Ii(res) and L丨1丨1丨I(res) set the placeholder and the error image, l丨丨i11 the
 * priority and l丨Li1LL the disk cache strategy. Each returns the options for chaining.
 */
package com.bumptech.glide.LlLI1;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Lu4e281u4e281u4e28I {
    public boolean centerCrop;
    public int placeholderRes;
    public int errorRes;
    public Priority priority = Priority.NORMAL;
    public DiskCacheStrategy diskCacheStrategy;
    public Transformation transformation;

    public Lu4e281u4e281u4e28I I1I() {
        centerCrop = true;
        return this;
    }

    public Lu4e281u4e281u4e28I ILL丨Ii(int res) {
        placeholderRes = res;
        return this;
    }

    public Lu4e281u4e281u4e28I L丨1丨1丨I(int res) {
        errorRes = res;
        return this;
    }

    public Lu4e281u4e281u4e28I l丨丨i11(Priority priority) {
        this.priority = priority;
        return this;
    }

    public Lu4e281u4e281u4e28I l丨Li1LL(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }
}

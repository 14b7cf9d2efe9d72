/*
 * Stand-in for Glide's RequestOptions: centerCrop() crops to the view's centre, placeholder(res)
 * and error(res) set the placeholder and the error image, priority the priority and
 * diskCacheStrategy the disk cache strategy; bitmapTransform gives options that transform the
 * loaded bitmap. Each returns the options for chaining.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public boolean centerCrop;
    public int placeholderRes;
    public int errorRes;
    public Priority priority = Priority.NORMAL;
    public DiskCacheStrategy diskCacheStrategy;
    public Transformation transformation;

    public static RequestOptions bitmapTransform(Transformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int res) {
        placeholderRes = res;
        return this;
    }

    public RequestOptions error(int res) {
        errorRes = res;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }
}

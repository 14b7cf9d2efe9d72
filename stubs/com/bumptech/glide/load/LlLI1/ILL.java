/*
 * Stand-in for Glide's DiskCacheStrategy, under the names the app calls; BelmeVia caches everything.
 * The stand-in keeps no cache, so the strategy is only recorded.
 */
package com.bumptech.glide.load.LlLI1;

public class ILL {
    public static final ILL BelmeVia = new ILL("ALL");

    private final String name;

    private ILL(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Stand-in for Glide's DiskCacheStrategy; ALL caches everything.
 * The stand-in keeps no cache, so the strategy is only recorded.
 */
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL");

    private final String name;

    private DiskCacheStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * One camera filter as the filter strip shows it: its label, the key that FilterFactory.createFilter
 * turns into a filter, and its preview image.
 */
package com.dalrato.bitmap.entitys;

public class FilterEntity {
    private final String name;
    private final String key;
    private final int imageRes;

    public FilterEntity(String name, String key, int imageRes) {
        this.name = name;
        this.key = key;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getImageRes() {
        return imageRes;
    }
}

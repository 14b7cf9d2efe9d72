/*
 * Stand-in for PictureSelector's LocalMedia: one picked picture, with its content address and its
 * file path.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String realPath;

    public LocalMedia(String path, String realPath) {
        this.path = path;
        this.realPath = realPath;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }
}

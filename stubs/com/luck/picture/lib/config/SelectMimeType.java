/*
 * Stand-in for PictureSelector's SelectMimeType (an AAR): ofImage() is the "images" kind.
 */
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

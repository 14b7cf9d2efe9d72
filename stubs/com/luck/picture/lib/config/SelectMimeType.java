/*
 * Stand-in for PictureSelector's SelectMimeType (an AAR), under the names the app calls: I1I() is
 * the "images" kind.
 */
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int I1I() {
        return TYPE_IMAGE;
    }
}

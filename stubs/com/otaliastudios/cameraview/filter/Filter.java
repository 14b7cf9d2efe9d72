/*
 * Stand-in for CameraView's Filter (com.otaliastudios:cameraview, an AAR whose filters are GL
 * shaders): here a filter works on the pixels of a captured frame.
 */
package com.otaliastudios.cameraview.filter;

import android.graphics.Bitmap;

public interface Filter {

    /**
     * Returns the frame with the filter applied; the given bitmap may be changed in place.
     */
    Bitmap apply(Bitmap frame);
}

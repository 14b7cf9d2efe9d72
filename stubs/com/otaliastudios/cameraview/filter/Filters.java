/*
 * Stand-in for CameraView's Filters: every filter the library offers, each making a new Filter.
 */
package com.otaliastudios.cameraview.filter;

public enum Filters {
    NONE, AUTO_FIX, BLACK_AND_WHITE, BRIGHTNESS, CONTRAST, CROSS_PROCESS, DOCUMENTARY, DUOTONE, FILL_LIGHT, GAMMA,
    GRAIN, GRAYSCALE, HUE, INVERT_COLORS, LOMOISH, POSTERIZE, SATURATION, SEPIA, SHARPNESS, TEMPERATURE, TINT,
    VIGNETTE;

    public Filter newInstance() {
        return new PixelFilter(this);
    }
}

/*
 * Holds per-instance numeric and colour defaults and offers static probes of the display: vertical
 * DPI from a text measurer, and screen size from the AWT toolkit with fixed fallbacks when no
 * display is available.
 */
package app.css;

import app.arrays2.ArrayUtils;
import drawing.paint.ArgbColor;
import drawing.paint.AnnotationFilter;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

class ScreenDefaults {
    ArgbColor defaults;
    boolean enabled;
    int startIndex;
    int endIndex;
    float[] values;
    float opacity;
    float offset;
    float scaleX;
    float scaleY;
    float alpha;
    float weight;

    public static float getDpi() {
        // The measurer is disposed in finally, so it is released even when getDpiY throws.
        AnnotationFilter g = AnnotationFilter.create();
        try {
            return g.getDpiY();
        } finally {
            g.dispose();
        }
    }

    public static float getScreenWidth() {
        // The headless checks run first because getScreenSize throws HeadlessException without a
        // display; both that path and the catch return 1024 here and 768 for height.
        if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless() && !GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance()) {
            try {
                return Toolkit.getDefaultToolkit().getScreenSize().width;
            } catch (HeadlessException e) {
                return 1024.0F;
            }
        } else {
            return 1024.0F;
        }
    }

    public static float getScreenHeight() {
        if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless() && !GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance()) {
            try {
                return Toolkit.getDefaultToolkit().getScreenSize().height;
            } catch (HeadlessException e) {
                return 768.0F;
            }
        } else {
            return 768.0F;
        }
    }

    ScreenDefaults() {
        // Indices and opacity start at -1, while scales, alpha and weight start at 1; values
        // starts as ArrayUtils.EMPTY_FLOATS rather than null.
        this.defaults = ArgbColor.WHITE;
        this.enabled = true;
        this.startIndex = -1;
        this.endIndex = -1;
        this.values = ArrayUtils.EMPTY_FLOATS;
        this.opacity = -1.0F;
        this.offset = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.alpha = 1.0F;
        this.weight = 1.0F;
    }
}

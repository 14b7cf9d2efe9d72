/*
 * Converts a FontDescriptor into an EmfPen and reads sizes from it. toMetrics passes the
 * descriptor's own units to toMetricsAt, while toMetricsFull builds the pen directly. Both
 * measuring helpers create a pen, read from it, and then dispose of it in a finally block, so the
 * pen is released even when a read throws.
 */
package app.render.geometry;

import app.canvas.EmfPen;
import app.canvas.Font2;
import app.canvas.SystemFonts;

public final class MacroblockInfo {
    public static EmfPen toMetrics(BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor fd) {
        if (fd == null)
            return null;
        return toMetricsAt(fd, fd.getUnits());
    }

    public static EmfPen toMetricsFull(BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor fd) {
        if (fd == null)
            return null;
        return new EmfPen(
                fd.getName(),
                fd.getSize(),
                fd.getStyle(),
                fd.getUnits(),
                (byte) fd.getCharSet());
    }

    public static EmfPen toMetricsAt(BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor fd, int units) {
        // An ArgumentException from the EmfPen constructor yields SystemFonts.defaultFont()
        // instead of propagating; toMetricsFull has no such fallback.
        try {
            if (fd == null)
                return null;
            return new EmfPen(fd.getName(), fd.getSize(), fd.getStyle(), units, (byte) fd.getCharSet());
        } catch (psd.error.ArgumentException e) {
            return SystemFonts.defaultFont();
        }
    }

    public static float getFontSize(BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor fd) {
        EmfPen ff = MacroblockInfo.toMetrics(fd);
        try {
            return ff.getSize();
        } finally {
            ff.dispose();
        }
    }

    /**
     * Opens the pen through toMetricsFull, which takes the units from the descriptor itself.
     */
    public static float measureScaledWidth(BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor fd) {
        EmfPen tf = MacroblockInfo.toMetricsFull(fd);
        float nativeHeight;
        float asc;
        float fontSize;
        try {
            Font2 fpm = tf.getFontMetrics();
            nativeHeight = fpm.getHeight6(tf.getStyle());
            asc = fpm.getAscent2(tf.getStyle());
            fontSize = tf.getSize();
        } finally {
            tf.dispose();
        }
        // The font size is scaled by the ascent's share of the font height, so size 12 with ascent
        // 800 and height 1000 gives 9.6. The three values are captured before dispose, so this
        // division runs after the pen is released.
        return fontSize * asc / nativeHeight;
    }
}

/*
 * Builds a Pen from a StrokeStyle by copying the stroke's properties across one setter at a time;
 * the brush is wrapped by MapEntry.leaf first.
 */
package app.raster;

import app.canvas.Pen;
import drawing.paint.StrokeStyle;

public final class EncoderConfigurer {
    public static Pen configureEncoder(StrokeStyle stroke) {
        Pen encoder = new Pen(MapEntry.leaf(stroke.getBrush()));
        encoder.setMiterLimit(stroke.getMiterLimit());
        encoder.setStartCap(stroke.getLineCap());
        encoder.setEndCap(stroke.getEndCap());
        encoder.setLineJoin(stroke.getPhaseIndex());
        encoder.setWidth(stroke.getWidth());
        encoder.setDashOffset(stroke.getDashOffset());
        encoder.setAlignment(stroke.getJoin());
        encoder.setDashCap(stroke.getDashCap());
        encoder.setDashStyle(stroke.getDashStyle());
        // The dash pattern is copied only for dash style 5; with any other style the pen's pattern
        // is left untouched.
        if (stroke.getDashStyle() == 5) {
            encoder.setDashPattern(stroke.getDashes());
        }

        // The compound array is set only when custom dashes exist and the pen's alignment is not
        // 1.
        if (stroke.getCustomDashes().length > 0 && encoder.getAlignment() != 1) {
            encoder.setCompoundArray(stroke.getCustomDashes());
        }

        return encoder;
    }
}

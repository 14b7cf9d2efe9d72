/*
 * Contract taking a target rectangle, a glyph array and begin and end points.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Text shaper interface.
 */
public interface TextShaper {
    void shape(Rect2 target, int[] glyphs, Point2 begin, Point2 end);
}

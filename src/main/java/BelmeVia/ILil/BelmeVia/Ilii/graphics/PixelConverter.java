/*
 * Contract for converting a rectangle's image bytes, with and without a target bitmap.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface PixelConverter {

    void convert(Rect2 rectangle, byte[] imageData, Point2 start, Point2 end, ImageState state);

    void convertUnpalettized(Rect2 rectangle, byte[] imageData, Point2 start, Point2 end);
}

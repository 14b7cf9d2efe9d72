/*
 * Contract for converting a rectangle's image bytes, with and without a target bitmap.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface PixelConverter {

    void convert(Rect2 rectangle, byte[] imageData, Point2 palette, Point2 compress, ImageState blit);

    void convertUnpalettized(Rect2 rectangle, byte[] imageData, Point2 palette, Point2 compress);
}

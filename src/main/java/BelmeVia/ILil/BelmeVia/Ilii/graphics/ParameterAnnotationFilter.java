/*
 * An object with a pixel width and height and the bounds rectangle they span.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface ParameterAnnotationFilter {
    int getHeight();

    int getWidth();

    Rect2 getBounds3();
}

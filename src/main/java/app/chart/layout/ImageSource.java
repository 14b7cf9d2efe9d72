/*
 * Exposes an image matrix and a glyph group, which ImageUtils2 tests for content.
 */
package app.chart.layout;

import drawing.paint.Matrix;

public interface ImageSource {
   Matrix getImage();

   GlyphGroup getShape();
}

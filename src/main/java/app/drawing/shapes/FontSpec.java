/*
 * Defines a constructor that takes two floats, text, a font file, a color and a transform.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import pdf.fonts.support.FontFile;

final class FontSpec {
    FontSpec(float f, float g, String text, FontFile font, Color color, AffineTransform t) {
    }
}

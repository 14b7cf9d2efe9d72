/*
 * Text-drawing contract: advance width, outlines at an origin, pen-styled outlines, and direct
 * drawing into a RenderContext.
 */
package app.text.measure;

import app.canvas.EmfPen;
import app.canvas.RenderContext;

import java.awt.Shape;

public interface GlyphRenderer {
    float getAdvance();
    Shape getOutline(float x, float y);
    Shape getStyledOutline(float x, float y, EmfPen textPen);
    void drawGlyphs(RenderContext renderContext, float x, float y);
}

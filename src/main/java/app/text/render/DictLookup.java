/*
 * Common contract for text pieces that can be drawn at a point, outlined under a transform and
 * measured by advance and ascent.
 */
package app.text.render;

import app.canvas.RenderContext;
import app.geom.path.Transform2D;

import java.awt.Shape;

public interface DictLookup {
    void draw(RenderContext renderContext, float x, float y);

    Shape outline(Transform2D transform2D);

    float getAdvance();

    float measureAscent();
}

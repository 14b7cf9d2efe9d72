/*
 * Draws a full circle of the stored radius centred on the start point, built from four cubic
 * Bezier quarter arcs. The base and tip offsets are ignored, so serialize and deserialize produce
 * the same outline.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class CircleHead extends EndShape
{
    private final float radius;

    public CircleHead( float radius )
    {
        this.radius = radius;
    }

    @Override
    protected final void drawShape( PathSink sink,
                                    float x, float y,
                                    float baseX, float baseY,
                                    float tipX, float tipY )
    {
        float r = this.radius;
        // control point distance of a cubic Bezier quarter circle
        float xd = r * 0.5522848F;
        float yd = r * 0.5522848F;

        // The path starts at the top point (x, y - r) and runs through (x + r, y), (x, y + r) and
        // (x - r, y) back to the start; with r = 2 at the origin these are (0, -2), (2, 0), (0,
        // 2), (-2, 0).
        float tl_y = y - r;
        sink.moveTo( x, tl_y );
        sink.curveTo2( x + xd, tl_y, x + r, tl_y + r - yd, x + r, tl_y + r );
        sink.curveTo2( x + r, tl_y + r + yd, x + xd, tl_y + 2.0F * r, x, tl_y + 2.0F * r );
        sink.curveTo2( x - xd, tl_y + 2.0F * r, x - r, tl_y + r + yd, x - r, tl_y + r );
        sink.curveTo2( x - r, tl_y + r - yd, x - xd, tl_y, x, tl_y );
        sink.closePath2();
    }
}

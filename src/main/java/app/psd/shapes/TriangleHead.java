/*
 * Draws a four-point arrowhead, scaled by a ScaleCompensator built from the transform and the
 * stroke scale. The base offset turned a quarter turn each way gives the two wide corners, the
 * base offset itself lies between them, and the tip offset closes the outline.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;
import app.graphics.outline.StrokeScale;
import app.render.transform.ScaleCompensator;

import java.awt.geom.AffineTransform;

public class TriangleHead extends EndShape
{
    private final ScaleCompensator compensator;

    public TriangleHead( AffineTransform transform, StrokeScale strokeScale )
    {
        this.compensator = new ScaleCompensator( transform, strokeScale, false );
    }

    @Override
    protected final void drawShape( PathSink sink,
                                    float x, float y,
                                    float baseX, float baseY,
                                    float tipX, float tipY )
    {
        // The factor for a unit size is applied to all four offsets, so the whole head scales
        // evenly about (x, y).
        float scale = this.compensator.computeSize( 1.0F );
        baseX *= scale;
        baseY *= scale;
        tipX *= scale;
        tipY *= scale;
        // With start (0, 0), base (2, 0) and tip (-3, 0) after scaling, the points are (0, 2), (2,
        // 0), (0, -2), (-3, 0).
        sink.moveTo( x - baseY, y + baseX );
        sink.lineTo2( x + baseX, y + baseY );
        sink.lineTo2( x + baseY, y - baseX );
        sink.lineTo2( x + tipX, y + tipY );
        sink.closePath2();
    }
}

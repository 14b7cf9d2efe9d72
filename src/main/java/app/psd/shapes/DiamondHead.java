/*
 * Draws a closed four-sided cap from the start and end offsets at the base point, and from the
 * same offsets moved to a corner one normal length off to the side.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class DiamondHead extends ShapeBuilder
{
    @Override
    protected final void drawCurve( PathSink sink, float normalX, float normalY, float x, float y, float startDx, float startDy, float endDx, float endDy )
    {
        // corner shifted perpendicular to the normal
        float cornerX = x - normalY;
        float cornerY = normalX + y;
        // Example: normal (1, 0) at the origin gives corner (0, 1); start (-1, 0) and end (1, 0)
        // then yield (-1, 0), (-1, 1), (1, 1), (1, 0).
        sink.moveTo( x + startDx, y + startDy );
        sink.lineTo2( startDx + cornerX, startDy + cornerY );
        sink.lineTo2( cornerX + endDx, cornerY + endDy );
        sink.lineTo2( x + endDx, y + endDy );
        sink.closePath2();
    }
}

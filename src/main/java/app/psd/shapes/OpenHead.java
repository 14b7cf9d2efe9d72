/*
 * Draws a closed triangle from three points: start plus the box's left/top offset, the start
 * shifted by the conic boundary point found towards the end point, and start plus the right/bottom
 * offset.
 */
package app.psd.shapes;

import app.canvas.Point2F;
import app.graphics.outline.PathSink;

import java.awt.geom.AffineTransform;

public class OpenHead extends ShapeHead
{
    public OpenHead( float size, AffineTransform transform )
    {
        super( size, transform );
    }

    @Override
    protected final void drawShape( PathSink sink, float x, float y, float left, float top, float right, float bottom, float toX, float toY, boolean reversed )
    {
        // boundary point in the direction of the end point
        Point2F point = findBoundaryPoint( toX, toY, reversed );

        // Unlike RectangleHead, the boundary point serves as a single apex rather than as a shift
        // applied to both box corners.
        sink.moveTo( x + left, y + top );
        sink.lineTo2( x + point.getX(), y + point.getY() );
        sink.lineTo2( x + right, y + bottom );
        sink.closePath2();
    }
}

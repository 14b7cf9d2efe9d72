/*
 * Draws a closed four-sided cap at a line end. It takes the segment between the box's left/top and
 * right/bottom offsets at the start point, and the same segment shifted by the conic boundary
 * point that ShapeHead finds towards the end point. Because handlesChildren returns true, compound
 * margin data is drawn once per child.
 */
package app.psd.shapes;

import app.canvas.Point2F;
import app.graphics.outline.PathSink;

import java.awt.geom.AffineTransform;

public class RectangleHead extends ShapeHead
{
    public RectangleHead( float size, AffineTransform transform )
    {
        super( size, transform );
    }

    @Override
    protected final boolean handlesChildren()
    {
        return true;
    }

    @Override
    protected final void drawShape( PathSink sink,
                                    float x, float y,
                                    float left, float top,
                                    float right, float bottom,
                                    float toX, float toY, boolean reversed )
    {
        // boundary point in the direction of the end point
        Point2F point = findBoundaryPoint( toX, toY, reversed );

        // offset to point
        toX = x + point.getX();
        toY = y + point.getY();

        // Corners in order are start+left/top, shifted left/top, shifted right/bottom, then
        // start+right/bottom; e.g. start (0, 0), box (-1, 0)-(1, 0) and boundary point (0, 3) give
        // (-1, 0), (-1, 3), (1, 3), (1, 0).
        sink.moveTo( x + left, y + top );
        sink.lineTo2( left + toX, top + toY );
        sink.lineTo2( toX + right, toY + bottom );
        sink.lineTo2( x + right, y + bottom );
        sink.closePath2();
    }

}

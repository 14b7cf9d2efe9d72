/*
 * Base for caps that need a point on a conic built from a size and a transform. Each serialize or
 * deserialize call reads the start point, box offsets and end point from the margin data and hands
 * them to the subclass's drawShape, which may call findBoundaryPoint. serialize always passes
 * reversed = true and deserialize false, and that flag only decides which intersection
 * findBoundaryPoint returns. When handlesChildren is true and the data is compound, each child is
 * drawn in turn; otherwise the data is drawn once from its own values.
 */
package app.psd.shapes;

import app.canvas.Point2F;
import app.graphics.outline.PathSink;
import app.shape.MarginData;
import imaging.geometry.ConicCoefficients;
import imaging.geometry.CurveUtil;
import imaging.geometry.LineSegment;
import imaging.geometry.PointPair;
import serial.factory.ValueSerializerSpec;

import java.awt.geom.AffineTransform;

public abstract class ShapeHead implements ValueSerializerSpec
{
    /**
     * Created once in the constructor and queried by every findBoundaryPoint call.
     */
    private final ConicCoefficients stroker;

    protected ShapeHead( float size, AffineTransform transform )
    {
        this.stroker = ConicCoefficients.fromTransform( size, transform );
    }

    /**
     * Copies the start, box and end values unchanged into drawShape with reversed = false;
     * drawPartReversed is identical except that it passes true.
     */
    private void drawPart( PathSink sink, MarginData data )
    {
        float x = data.from.getX();
        float y = data.from.getY();
        float left = data.box.left;
        float top = data.box.top;
        float right = data.box.right;
        float bottom = data.box.bottom;
        float toX = data.to.getX();
        float toY = data.to.getY();

        drawShape( sink, x, y, left, top, right, bottom, toX, toY, false );
    }

    private void drawPartReversed( PathSink sink, MarginData data )
    {
        float x = data.from.getX();
        float y = data.from.getY();
        float left = data.box.left;
        float top = data.box.top;
        float right = data.box.right;
        float bottom = data.box.bottom;
        float toX = data.to.getX();
        float toY = data.to.getY();

        drawShape( sink, x, y, left, top, right, bottom, toX, toY, true );
    }

    @Override
    public void serialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        // Children are drawn from their own start, box and end values; the parent's own values are
        // not drawn in this branch.
        if( this.handlesChildren() && data.isCompound() )
        {
            for( MarginData child : data.getChildren() )
            {
                this.drawPartReversed( sink, child );
            }
        }
        else
        {
            this.drawPartReversed( sink, data );
        }
    }

    @Override
    public void deserialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        if( this.handlesChildren() && data.isCompound() )
        {
            for( MarginData child : data.getChildren() )
            {
                this.drawPart( sink, child );
            }
        }
        else
        {
            this.drawPart( sink, data );
        }
    }

    /**
     * The default false means compound data is drawn once from its own values, never child by
     * child; RectangleHead overrides it.
     */
    protected boolean handlesChildren()
    {
        return false;
    }

    /**
     * Intersects the conic with the segment from the origin to (dx, dy), then measures in degrees
     * the angle between the first intersection and (dx, dy). When not reversed, an angle strictly
     * between -90 and 90 picks points[1] and any other angle keeps points[0]; reversed inverts
     * that test. E.g. an angle of 30 gives points[1] when not reversed and points[0] when
     * reversed, and 120 does the opposite. The array must hold a second point whenever it is
     * chosen.
     */
    protected final Point2F findBoundaryPoint( float dx, float dy, boolean reversed )
    {
        PointPair segment = new PointPair( new Point2F( 0.0F, 0.0F ), new Point2F( dx, dy ) );
        Point2F[] points = this.stroker.intersectCurve( segment );
        Point2F first = points[0];
        float angle = (float)Math.toDegrees( CurveUtil.angleDifference( first.getX(), first.getY(), dx, dy ) );
        // the second intersection is used when the first one lies on the unwanted side
        return reversed && ( angle <= -90.0F || angle >= 90.0F ) || !reversed && angle > -90.0F && angle < 90.0F ? points[1] : first;
    }

    /**
     * x and y are the start point, and implementations add the box offsets to it; toX and toY are
     * the end point as stored, which findBoundaryPoint treats as a direction from the origin.
     */
    protected abstract void drawShape( PathSink sink,
                                       float x, float y,
                                       float left, float top,
                                       float right, float bottom,
                                       float toX, float toY,
                                       boolean reversed );
}

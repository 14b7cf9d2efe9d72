/*
 * Holds an arc's bounding rectangle and two points, stores them as a fixed 32-byte block, and
 * builds a java.awt Arc2D from them for subclasses. load and write use the same order (rectangle,
 * end point, start point), so each reads back what the other wrote. createArc reads all three
 * fields, so they must be set by load before it is called.
 */
package app.drawing.records;


import app.errors.MappingException;
import app.colormap.ByteCodec;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcBaseRecord extends BaseRecord
{
    private Rectangle bounds;

    private Point endPoint;

    private Point startPoint;

    /**
     * Gives the point's angle around the rectangle's center in degrees, from 0 up to 360,
     * counterclockwise with y flipped because screen y grows downward. Example: center (0,0) and
     * point (0,-10) give atan2(-1,0) = -90 degrees, which is negated to 90.
     */
    private final float angleOf(Point p)
    {
        float angle;
        double relX = p.x - bounds.getCenterX();
        double relY = p.y - bounds.getCenterY();
        double length = Math.sqrt(relX * relX + relY * relY);
        relX /= length;
        relY /= length;
        angle = (float) -(Math.atan2(relY, relX) * 180.0 / Math.PI);
        return angle < 0 ? angle + 360.0f : angle;
    }

    @Override
    public int write(byte[] data, int offset)
    {
        ByteCodec.writeRect(data, offset, bounds);
        offset += 16;
        ByteCodec.writeIntPoint(data, offset, endPoint);
        offset += 8;
        ByteCodec.writeIntPoint(data, offset, startPoint);
        offset += 8;
        return offset;
    }

    @Override
    public void load(byte[] data, int offset, int length)
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect(data, offset);
        offset += 16;
        endPoint = ByteCodec.readIntPoint(data, offset);
        offset += 8;
        startPoint = ByteCodec.readIntPoint(data, offset);
        offset += 8;
    }

    protected final Arc2D.Float createArc(int arcDirection, int closure)
    {
        float endAngle;
        float startAngle;
        // The angle of endPoint becomes the arc's start, and the angle of startPoint becomes its
        // end.
        startAngle = angleOf(endPoint);
        endAngle = angleOf(startPoint);
        // Direction 2 sweeps clockwise, so the end is pulled below the start to give a negative
        // extent. Any other value sweeps counterclockwise with a positive extent. Example: start
        // 350 and end 10 counterclockwise make the end 370, an extent of 20.
        if (arcDirection == 2)
        {
            if (endAngle > startAngle)
            {
                endAngle -= 360;
            }
        }
        else
        {
            if (endAngle < startAngle)
            {
                endAngle += 360;
            }
        }
        float angle = endAngle - startAngle;
        if (Math.abs(angle) < 0.0001)
        {
            // coinciding start and end angles give a full circle
            endAngle = 360.0f;
        }
        else
        {
            // Arc2D takes an extent relative to the start, not an absolute end angle, so the
            // difference replaces the end.
            endAngle = angle;
        }
        Arc2D.Float arc = new Arc2D.Float(bounds, startAngle, endAngle, closure);
        return arc;
    }

    @Override
    public int getDataSize()
    {
        return 16 + 8 + 8;
    }
}

/*
 * Base for arc-shaped records. It adds a start point and an end point to RectangleValue's bounding
 * box and reads and writes them ahead of the rectangle. Through createArc, it turns them into an
 * Arc2D for subclasses. The angles come from where each point lies relative to the box centre, so
 * the points need not lie on the ellipse.
 */
package app.shapes;

import app.errors.MappingException;
import app.colormap.ByteCodec;
import app.codec.fields.RectangleValue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcRecord extends RectangleValue {

    private Point startPoint;
    private Point endPoint;


    public ArcRecord() {
        super();
    }

    protected ArcRecord(Rectangle box, Point start, Point end) {
        super(box);
        this.startPoint = start;
        this.endPoint = end;
    }


    @Override
    public int getDataSize() {
        // The two points add 8 bytes, two shorts each, to the rectangle's size.
        return super.getDataSize() + 8;
    }


    /**
     * Returns the point's direction from the box centre in degrees from 0 to 360,
     * counter-clockwise with y growing downward. A point right of centre gives 0, and a point
     * above it gives 90.
     */
    private float angleOf(Point point) {
        double width = rectangle.getCenterX();
        double height = rectangle.getCenterY();

        double x = point.x - width;
        double y = point.y - height;
        double len = Math.sqrt(x * x + y * y);
        x /= len;
        y /= len;

        float angle = (float) (-Math.atan2(y, x) * 180.0/Math.PI);

        // atan2 yields -180 to 180, so adding 360 to negative results keeps the angle between 0
        // and 360.
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }


    @Override
    public int write(byte[] data, int offset) {
        // The end point comes first, each point is stored y then x, and the rectangle follows at
        // offset + 8.
        ByteCodec.writePointYX(data, offset,    endPoint);
        ByteCodec.writePointYX(data, offset + 4, startPoint);
        return super.write(data, offset + 8);
    }

    @Override
    public void read(byte[] data, int offset, int length) throws MappingException, IOException {
        endPoint =  new Point(ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset));
        startPoint = new Point(ByteCodec.readShort(data, offset + 6), ByteCodec.readShort(data, offset + 4));
        super.read(data, offset + 8,length);
    }


    // direction 2 sweeps towards smaller angles, any other value towards larger ones
    protected final Arc2D.Float createArc(int direction, int arcType) {
        float start = angleOf(startPoint);
        float end = angleOf(endPoint);
        // With start 90 and end 0, direction 2 leaves end alone for an extent of -90; any other
        // direction lifts end to 360 for an extent of 270.
        if (direction == 2) {
            if (end > start) {
                end -= 360;
            }
        }
        else if (end < start) {
            end += 360;
        }
        float extent = end - start;
        // Equal start and end angles mean a full ellipse, not an empty arc, so the extent becomes
        // 360.
        if (Math.abs(extent) < 0.00001) {
            extent = 360;
        }
        return new Arc2D.Float(rectangle, start, extent, arcType);
    }
}

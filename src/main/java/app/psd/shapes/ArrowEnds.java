/*
 * Draws an arc-shaped cap at a line end by building an ArcOutline from a shared ArcFrame and the
 * margin box. It then replays the outline's path items into the caller's sink, moved to the start
 * point. serialize and deserialize differ only in the side on which the box offsets are negated,
 * which mirrors the cap through the start point before drawCap runs.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;
import app.path.model.PathItem;
import app.path.model.PathItemList;
import app.shape.MarginData;
import app.graphics.core.engine.render.common.arc.ArcFrame;
import app.graphics.core.engine.render.common.arc.ArcOutline;
import imaging.geometry.LineSegment;
import serial.factory.ValueSerializerSpec;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class ArrowEnds implements ValueSerializerSpec
{
    /**
     * Built once from size and transform and reused by every outline drawCap creates.
     */
    private final ArcFrame frame;

    public ArrowEnds( float size, AffineTransform transform )
    {
        this.frame = new ArcFrame( size, transform );
    }

    private void drawCap( PathSink sink,
                          float x, float y,
                          float left, float top,
                          float right, float bottom )
    {
        boolean clockwise;
        Iterator iterator;
        // The box values here are offsets around the origin; the move to the start point happens
        // later through the wrapping sink.
        ArcOutline outline = new ArcOutline( frame, left, top, right, bottom, false );
        clockwise = outline.isClockwise();
        PathItemList path = outline.getPath();
        // Every coordinate an item sends is shifted by (x, y), and its closePath2 and done calls
        // are swallowed by the wrapper, so they never reach the caller's sink.
        OffsetPathSink offsetSink = new OffsetPathSink( this, sink, x, y );

        // Clockwise outlines are replayed from last item to first and others from first to last,
        // so the order in which items reach the sink depends on the outline's winding.
        if( clockwise )
        {
            iterator = path.descendingIterator();
        }
        else
        {
            iterator = path.iterator();
        }

        while( iterator.hasNext() )
        {
            PathItem item = (PathItem)iterator.next();
            item.dispatch( offsetSink );
        }
    }

    @Override
    public void serialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        float x;
        float y;
        float left;
        float top;
        float right;
        float bottom;
        // On the LEFT side serialize negates all four box offsets, while deserialize negates them
        // on every other side; e.g. box.left = 3 becomes -3 here but stays 3 in deserialize for
        // the same side.
        if( side == LineSegment.Side.LEFT )
        {
            x = data.from.getX();
            y = data.from.getY();
            left = -data.box.left;
            top = -data.box.top;
            right = -data.box.right;
            bottom = -data.box.bottom;
        }
        else
        {
            x = data.from.getX();
            y = data.from.getY();
            left = data.box.left;
            top = data.box.top;
            right = data.box.right;
            bottom = data.box.bottom;
        }

        drawCap( sink, x, y, left, top, right, bottom );
    }

    @Override
    public void deserialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        float x;
        float y;
        float left;
        float top;
        float right;
        float bottom;
        if( side == LineSegment.Side.LEFT )
        {
            x = data.from.getX();
            y = data.from.getY();
            left = data.box.left;
            top = data.box.top;
            right = data.box.right;
            bottom = data.box.bottom;
        }
        else
        {
            x = data.from.getX();
            y = data.from.getY();
            left = -data.box.left;
            top = -data.box.top;
            right = -data.box.right;
            bottom = -data.box.bottom;
        }

        drawCap( sink, x, y, left, top, right, bottom );
    }
}

/*
 * Acts as a path sink that records each segment it is fed as a PathItem in one list, in arrival
 * order. buildItems creates a fresh builder, lets PathFeeder push the path's segments into it, and
 * returns that list. Moves, lines and curves update the public current point, and the short-line
 * check reads it.
 */
package app.path.model;

import app.canvas.FloatPoint;
import app.geom.path.ShapePath;
import app.graphics.outline.PathFeeder;
import app.graphics.outline.PathSink;
import imaging.geometry.CurveUtil;

/**
 * Collects the segments of a path into a PathItemList, keeping
 * closes and curves
 */
public class PathItemBuilder implements PathSink {

    private final PathItemList items = new PathItemList();;
    public final FloatPoint current = new FloatPoint();


    public static PathItemList buildItems(ShapePath path) {
        PathItemBuilder builder = new PathItemBuilder();
        PathFeeder.feedShape(path, builder);
        return builder.getItems();
    }

    @Override
    public void lineTo2(float x, float y) {

        //don't insert lines that are too short or non-existant
        if(CurveUtil.isWithinTolerance(current,new FloatPoint(x, y), .0000001f))
            return;

        // current moves only when the line is kept, so a run of tiny steps is measured from the
        // last kept point, not from the previous input.
        items.addLast(PathItem.lineTo(x,y));
        current.setX(x);
        current.setY(y);
    }

    @Override
    public void moveTo(float x, float y) {
        items.addLast(PathItem.moveTo(x, y));
        current.setX(x);
        current.setY(y);
    }

    @Override
    public void quadTo(float x0, float y0, float x1, float y1) {
        items.addLast(PathItem.quadTo(x0,y0, x1, y1));
        current.setX(x1);
        current.setY(y1);
    }

    @Override
    public void curveTo2(float x0, float y0, float x1, float y1, float x2, float y2) {
        items.addLast(PathItem.cubicTo(x0,y0, x1, y1, x2 , y2));
        current.setX(x2);
        current.setY(y2);
    }

    @Override
    public void done() {

    }

    public PathItemList getItems() {
        return items;
    }

    @Override
    public void closePath2() {
        items.addLast(PathItem.close());
    }


}

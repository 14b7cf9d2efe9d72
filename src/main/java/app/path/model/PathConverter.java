/*
 * Turns a vector path into a list of path items. When the path has a closed subpath,
 * ContourCollector gathers it into one closed contour. Otherwise the path is built into an
 * unordered item list, which goes with the stroke scale to PathOutlineBuilder, and that builder's
 * result is returned.
 */
package app.path.model;

import app.canvas.FloatPoint;
import app.geom.path.ShapePath;
import app.graphics.outline.PathFeeder;
import app.graphics.outline.PathSink;
import app.graphics.outline.StrokeScale;
import app.geometry.pathing.PathOutlineBuilder;
import imaging.geometry.CurveUtil;

import java.util.Iterator;

/**
 * Utility to convert from a vector path to a polygon that makes it up
 */
public class PathConverter {

    private StrokeScale sink;

    public PathConverter(StrokeScale sink) {
        this.sink = sink;
    }

    public PathResult convert(ShapePath path) {

        //closed path: collect its contour
        if(path.hasClosedSubpath()) {
            PathItemList items = new ContourCollector().collectContour(path);
            PathResult result = new PathResult();
            result.setItems(items);
            // The contour result carries only items; start point and left control are set to null
            // explicitly.
            result.setStartPoint(null);
            result.setLeftControl(null);
            return result;
        }
        else {
            PathItemList unordered = PathItemBuilder.buildItems(path);
            return new PathOutlineBuilder().buildOutline(sink, unordered);
        }
    }

    /**
     * Takes an unordered path coming in and forces it  into a contour, that is a closed polygon
     */
    static final class ContourCollector implements PathSink {

        /**
         * Recreated by each collectContour call; startPoint holds the latest moveTo, so with
         * several subpaths only the last start is kept.
         */
        private PathItemList items;
        private FloatPoint startPoint;

        public ContourCollector() {}

        @Override
        public final void closePath2() {
            //close ops are ignored, one close is added at the end
        }

        @Override
        public final void done() {

        }

        @Override
        public final void lineTo2(float x, float y) {
            // Segments are appended as they are fed; moves and closes add no item, so the list
            // holds no close and every endPoint below is non-null.
            items.addLast(PathItem.lineTo(x, y));
        }

        @Override
        public final void moveTo(float x, float y) {
            startPoint = new FloatPoint(x, y);
        }

        @Override
        public final void quadTo(float x1, float y1, float x2, float y2) {
            items.addLast(PathItem.quadTo(x1, y1, x2, y2));
        }

        @Override
        public final void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
            items.addLast(PathItem.cubicTo(x1,y1, x2, y2, x3, y3));
        }


        /**
         * Collects the segments of the path and closes them into a single contour
         * that starts with a move to the last point and a line to the start point
         * @param contour the path to collect
         * @return the closed list of items
         */
        public final PathItemList collectContour(ShapePath contour) {
            items = new PathItemList();

            startPoint = null;
            PathFeeder.feedShape(contour, this);

            //if there's no moveTo, start at the origin
            if(startPoint == null)
                startPoint = new FloatPoint(0,0);

            //walk back from the last segment
            Iterator<PathItem> iter = items.descendingIterator();
            // At least one segment must have been fed, since next() on an empty list throws
            // NoSuchElementException.
            FloatPoint firstPoint = iter.next().endPoint();

            //check endpoint and see if it is like start point, if so return the previous point
            int startDeletions;
            // Example: moveTo(0,0), lineTo(5,0), lineTo(5,5), lineTo(0,0) ends on the start, so
            // firstPoint steps back to (5,5) and two items are removed, leaving lineTo(5,0); the
            // result is moveTo(5,5), lineTo(0,0), lineTo(5,0), close.
            if(iter.hasNext() && CurveUtil.isWithinTolerance(firstPoint, startPoint, .0001f)) {
                firstPoint = iter.next().endPoint();
                startDeletions = 2;
            }
            else {
                // Otherwise only the last item is removed; the contour starts at its end, and the
                // close from the previous end back to that point takes its place.
                startDeletions = 1;
            }

            /**
             * if the first point is close to the start point, make them exactly the same
             */
            if(CurveUtil.isWithinTolerance(firstPoint,startPoint, .0001f ) ) {
                // After snapping, the line to the start that follows the move has zero length
                // rather than a tiny one.
                firstPoint = startPoint;
            }

            Iterator<PathItem> deletionItr = items.descendingIterator();
            for(int k = 0; k < startDeletions; k++) {
                deletionItr.next();
                deletionItr.remove();
            }
            //insert the moveTo to the first point, the line to the start point, and the close
            items.addFirst(PathItem.lineTo(startPoint.getX(), startPoint.getY()));
            items.addFirst(PathItem.moveTo(firstPoint.getX(), firstPoint.getY()));
            items.addLast(PathItem.close());
            return items;
        }
    }

}

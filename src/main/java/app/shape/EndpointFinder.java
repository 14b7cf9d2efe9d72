/*
 * Walks a path's items as a PathSink to find the start direction of its first drawing segment. It
 * turns the latest moveTo point and that direction into MarginData for the given vector field.
 * buildMargin resets state and dispatches items one at a time. moveTo updates the shared start
 * point, and the first line, quad or cubic call sets end, which stops the walk. Close and done
 * calls do nothing.
 */
package app.shape;

import app.canvas.Point2F;
import app.geometry.field.VectorField;
import app.graphics.outline.PathSink;
import app.path.model.PathItem;
import app.path.model.PathItemList;

import java.util.Iterator;

/**
 * Builds margin data from the start direction of the first drawing segment
 * of a path.
 * 
 */
public class EndpointFinder implements PathSink {
    /**
     * Point from the latest moveTo; buildMargin must create it before any dispatch, because moveTo
     * writes into it in place.
     */
    private Point2F start;
    private Point2F end;
    private VectorField source;
    private CurveDirections calc;

    /**
     * Constructs an endpoint finder for the given vector field
     * @param src vector field used for the margin
     */
    public EndpointFinder(VectorField src) {
        source = src;
        calc = new CurveDirections();
    }

    @Override
    public void lineTo2(float x,float y) {
        float[] dirs = calc.lineDirection(start.getX(),
                start.getY(),
                x, y);

        // Keeps only the start direction, the first two of the four returned values.
        end = new Point2F(dirs[0],dirs[1]);
    }

    @Override
    public void moveTo(float x,float y) {
        start.setX(x);
        start.setY(y);
    }

    @Override
    public void quadTo(float cx1,float cy1,float x,float y) {
        float[] dirs = calc.quadDirections(start.getX(),
                start.getY(),
                cx1, cy1,
                x, y);

        end = new Point2F(dirs[0],dirs[1]);
    }

    @Override
    public void curveTo2(float x1,float y1,float cx2,float cy2,float x,float y) {
        float[] dirs = calc.cubicDirections(start.getX(),
                start.getY(),
                x1, y1,
                cx2, cy2,
                x, y);

        end = new Point2F(dirs[0],dirs[1]);
    }

    /**
     * Build margin 
     * @param pathEntries path used for margin.
     * @return margin data, or null if no margin.
     */
    public MarginData buildMargin(PathItemList pathEntries) {
        // A new point on each call, because the returned MarginData keeps a reference to it as its
        // origin.
        start = new Point2F(0,0);
        end = null;

        Iterator<PathItem> iterator = pathEntries.itemIterator();
        while (iterator.hasNext()) {
            iterator.next().dispatch(this);
            // Stops at the first drawing segment; if the path has none, end stays null and null is
            // returned.
            if (end != null) {
                break;
            }
        }


        return end != null
            ? MarginData.create(source,start,end)
            : null;
    }

    @Override
    public void closePath2() {

    }

    @Override
    public void done() {
        
    }
}

/*
 * Builds MarginData like a forward walk but iterates the items of pathEntries.reversed(). moveTo
 * updates the shared start point. The first line, quad or cubic call stores its start direction
 * negated as end, which stops the walk. buildMargin then pairs that point and direction with the
 * vector field. Close and done calls do nothing.
 */
package app.shape;

import app.canvas.Point2F;
import app.geometry.field.VectorField;
import app.graphics.outline.PathSink;
import app.path.model.PathItem;
import app.path.model.PathItemList;

import java.util.Iterator;

/**
 * Builds margin data from the first drawing segment of the reversed path,
 * with its start direction negated.
 * 
 */
public class ReversedEndpointFinder implements PathSink {
    /**
     * Point from the latest moveTo; created fresh in buildMargin before dispatch, since moveTo
     * writes into it in place.
     */
    private Point2F start;
    private Point2F end;
    private VectorField source;
    private CurveDirections calc;

    /***
     * Constructs a finder for the given vector field
     * @param src vector field used for the margin
     */
    public ReversedEndpointFinder(VectorField src) {
        source = src;
        calc = new CurveDirections();
    }

    @Override
    public void lineTo2(float x,float y) {
        float[] dirs = calc.lineDirection(start.getX(),
                start.getY(),
                x, y);

        // Negates the start direction; a direction of (3,4) is stored as (-3,-4).
        end = new Point2F(-dirs[0],-dirs[1]);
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

        end = new Point2F(-dirs[0],-dirs[1]);
    }

    @Override
    public void curveTo2(float x1,float y1,float cx2,float cy2,float x,float y) {
        float[] dirs = calc.cubicDirections(start.getX(),
                start.getY(),
                x1, y1,
                cx2, cy2,
                x, y);

        end = new Point2F(-dirs[0],-dirs[1]);
    }

    /**
     * Build margin 
     * @param pathEntries path used for margin.
     * @return margin data, or null if no margin.
     */
    public MarginData buildMargin(PathItemList pathEntries) {
        // A new point on each call, because the returned MarginData keeps a reference to it.
        start = new Point2F(0,0);
        end = null;

        // Iterates pathEntries.reversed() rather than pathEntries itself.
        Iterator<PathItem> iterator = pathEntries.reversed().itemIterator();
        while (iterator.hasNext()) {
            iterator.next().dispatch(this);

            // If no drawing segment is met, end stays null and null is returned.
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

/*
 * Interface for turning a PathItemList into a SolveResult, a plain holder of points, items and a
 * fill/stroke shape.
 */
package app.geometry.pathing;

import app.canvas.FloatPoint;
import app.geom.path.FillStrokePath;
import app.path.model.PathItemList;

public interface MacroblockInfo {
    /**
     * Converts a list of path items into a result.
     */
    SolveResult resolve(PathItemList data);

    class SolveResult {
        public FloatPoint startPoint;
        public PathItemList endPoint;
        public FillStrokePath shape;
        public FloatPoint controlPoint;
    }
}

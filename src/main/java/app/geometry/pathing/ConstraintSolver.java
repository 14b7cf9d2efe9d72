/*
 * One cap pass of the outline builder: resolve walks a path item list and hands back a
 * SolveResult holding the items that remain, the cap shape it built, and the two points the
 * cap ends on. A pass that builds no cap fills in only endPoint.
 */
package app.geometry.pathing;

import app.geom.path.FillStrokePath;
import app.path.model.PathItemList;
import app.canvas.FloatPoint;

interface ConstraintSolver {

  SolveResult resolve(PathItemList items);

  /**
   * What one pass produced; fields a pass does not set stay null.
   */
  final class SolveResult {
    /** The items left after the pass, handed on to the next pass. */
    PathItemList endPoint;
    /** The cap shape built by the pass. */
    FillStrokePath shape;
    /** The current point where the walk ended. */
    FloatPoint startPoint;
    /** The point the cap was fitted to. */
    FloatPoint controlPoint;
  }
}

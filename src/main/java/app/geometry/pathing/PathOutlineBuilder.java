/*
 * Builds an outline in two passes: the start cap pass resolves the items, then its output goes
 * through the end cap pass. Each pass picks a solver from the cap code, or passes the items
 * through untouched when none applies. buildOutline spreads both results' shapes, points and final
 * items into one PathResult.
 */
package app.geometry.pathing;

import psd.error.ArgumentException;
import app.geom.path.FillStrokePath;
import app.path.model.PathItemList;
import app.path.model.PathResult;
import app.graphics.outline.StrokeScale;

public class PathOutlineBuilder {
  private ConstraintSolver.SolveResult buildOuterOutline(StrokeScale context, PathItemList items) {
    FillStrokePath cap = null;
    // 255 selects a custom cap
    if (context.getTarget().getStartCap() == 255) {
      try {
        cap = context.getTarget().getCustomStartCap();
      } catch (ArgumentException ignored) {
      }
    }

    return this.buildStyledOutline(context, context.getTarget().getStartCap(), cap, items);
  }

  private ConstraintSolver.SolveResult buildStyledOutline(
      StrokeScale context, int lineCap, FillStrokePath customCap, PathItemList items) {
    ConstraintSolver builder = null;
    // Codes 17 to 20 go to IkConstraint; code 255 needs a non-null cap, and whether the cap has a
    // stroke path decides between CurveStroker and TangentBugPlanner.
    if (lineCap == 20 || lineCap == 19 || lineCap == 18 || lineCap == 17) {
      builder = new IkConstraint(context, lineCap);
    } else if (lineCap == 255 && customCap != null) {
      if (customCap.hasStrokePath()) {
        builder = new CurveStroker(context, customCap);
      } else {
        builder = new TangentBugPlanner(context, customCap);
      }
    }

    if (builder == null) {
      // Pass-through sets only endPoint, so shape, startPoint and controlPoint are left unset.
      ConstraintSolver.SolveResult result = new ConstraintSolver.SolveResult();
      result.endPoint = items;
      return result;
    } else {
      return builder.resolve(items);
    }
  }

  private ConstraintSolver.SolveResult buildInnerOutline(StrokeScale context, PathItemList items) {
    // The end cap pass works on the normalized list, and its output is normalized again before
    // return.
    items = items.normalize();
    FillStrokePath cap = null;
    if (context.getTarget().getEndCap() == 255) {
      try {
        cap = context.getTarget().getCustomEndCap();
      } catch (ArgumentException ignored) {
      }
    }

    ConstraintSolver.SolveResult result = this.buildStyledOutline(
        context, context.getTarget().getEndCap(), cap, items);
    result.endPoint = result.endPoint.normalize();
    // mirror the control point
    if (result.controlPoint != null) {
      result.controlPoint.setX(-result.controlPoint.getX());
      result.controlPoint.setY(-result.controlPoint.getY());
    }

    return result;
  }

  public PathResult buildOutline(StrokeScale context, PathItemList items) {
    PathResult result = new PathResult();
    ConstraintSolver.SolveResult or1 = this.buildOuterOutline(context, items);
    result.setStroke(or1.shape);
    ConstraintSolver.SolveResult or2 = this.buildInnerOutline(context, or1.endPoint);
    result.setFill(or2.shape);
    result.setItems(or2.endPoint);
    result.setEndPoint(or1.startPoint);
    result.setStartPoint(or1.controlPoint);
    result.setRightControl(or2.startPoint);
    result.setLeftControl(or2.controlPoint);
    return result;
  }
}

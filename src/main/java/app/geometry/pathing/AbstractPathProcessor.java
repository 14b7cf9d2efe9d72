/*
 * Walks a path item list once, sending each item by its integer type code to subclass hooks that
 * share one mutable state object from createState. Type 2 sets the current point and the control
 * point directly, and type 10 marks the state closed. After closing, every remaining item is
 * passed to the output unchanged. finishState runs last, then the state's output, lastSegment,
 * current point and currentPath are packed into a SolveResult.
 */
package app.geometry.pathing;

import app.shape.CurveDirections;
import app.path.model.PathItem;
import app.path.model.PathItemList;
import app.canvas.FloatPoint;
import app.canvas.Pen;
import app.graphics.outline.StrokeScale;

import java.util.Iterator;

abstract class AbstractPathProcessor<TCtx extends PathStateBase> implements ConstraintSolver {
  protected final StrokeScale context;
  protected final Pen state;
  protected final CurveDirections builder;

  protected AbstractPathProcessor(StrokeScale context) {
    this.context = context;
    this.state = context.getTarget();
    this.builder = new CurveDirections();
  }

  protected void setStartPoint(PathStateBase ctx, float x, float y) {
    ctx.controlX = x;
    ctx.controlY = y;
  }

  @Override
  public SolveResult resolve(PathItemList items) {
    PathStateBase ctx = this.createState();

    Iterator<PathItem> iterator = items.iterator();
    while (iterator.hasNext()) {
      PathItem item = iterator.next();
      // once closed, the remaining items are copied through unchanged
      if (ctx.closed) {
        ctx.output.addLast(item);
        continue;
      }

      ctx.coords = item.getCoords();
      // Unlisted type codes fall through the switch, leaving the state as it was apart from
      // coords.
      switch (item.getType()) {
        case 2:
          float[] coords = ctx.coords;
          ctx.x = coords[0];
          ctx.y = coords[1];
          this.setStartPoint(ctx, coords[0], coords[1]);
          break;
        case 4:
          this.handleMove(ctx);
          break;
        case 6:
          this.handleCurve(ctx);
          break;
        case 8:
          this.handleLine(ctx);
          break;
        case 10:
          ctx.closed = true;
          break;
      }
    }

    this.finishState(ctx);
    SolveResult result = new SolveResult();
    result.endPoint = ctx.output;
    result.shape = ctx.lastSegment;
    result.startPoint = new FloatPoint(ctx.x, ctx.y);
    result.controlPoint = ctx.currentPath;
    return result;
  }

  protected abstract void handleMove(PathStateBase ctx);

  protected abstract void handleLine(PathStateBase ctx);

  protected abstract void handleCurve(PathStateBase ctx);

  /**
   * Default no-op; it still runs after the loop when the list was empty.
   */
  protected void finishState(PathStateBase ctx) {
  }

  protected abstract PathStateBase createState();
}

/*
 * Places a custom cap that has a stroke path: points are scanned until one lies far enough from
 * the current point, and the output ends there. isSmooth is set once, when twice getMaxSpeed is
 * under the context threshold. It chooses between a plain distance rule and a pen-width rule in
 * processPoint. When the cap is placed, the stroke path may be rotated to the tangent and kept as
 * lastSegment.
 */
package app.geometry.pathing;

import imaging.geometry.CurveUtil;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.path.model.PathItem;
import app.canvas.FloatPoint;
import app.graphics.outline.StrokeScale;

public class CurveStroker extends TangentBugBase<CurveState> {
  public CurveStroker(StrokeScale context, FillStrokePath target) {
    super(context, target);
  }

  private CurveState getState() {
    CurveState ctx = (CurveState) super.buildPath();
    if (this.getMaxSpeed() * 2.0F < this.context.getThreshold()) {
      ctx.isSmooth = true;
    }

    return ctx;
  }

  private void processPoint(CurveState ctx) {
    float[] pt = ctx.coords;
    float x1 = pt[0];
    float y1 = pt[1];
    float xc = ctx.controlX;
    float yc = ctx.controlY;
    double d = CurveUtil.distanceBetween(ctx.x, ctx.y, x1, y1);
    if (ctx.isSmooth) {
      // Smooth mode ends at this point unless getOriginalValue is negative and d is still below
      // startY.
      if (!(this.context.getOriginalValue() < 0.0F) || !(d < ctx.startY)) {
        ctx.output.addLast(PathItem.lineTo(x1, y1));
        ctx.closed = true;
      }
    } else if (!(d < this.config.getScale() * this.state.getWidth())) {
      if (d == ctx.startY) {
        if (ctx.closed2) {
          // An exact hit on startY with closed2 set drops everything emitted so far and ends at
          // this point.
          ctx.output.clear();
          ctx.output.addLast(PathItem.lineTo(x1, y1));
          ctx.closed = true;
        }
      } else if (d > ctx.startY) {
        if (!ctx.closed2) {
          ctx.output.addLast(PathItem.lineTo(x1, y1));
          ctx.closed = true;
          // Rotation happens only when the current point differs from controlX and controlY.
          if (ctx.x != xc || ctx.y != yc) {
            float d1 = computeTangentAngle(ctx, xc, yc, x1, y1);
            if (d1 != 0.0F) {
              Transform2D mtx = new Transform2D();
              mtx.rotate2((float) Math.toDegrees(d1));
              this.config.getStrokePath().transform(mtx);
              ctx.lastSegment = this.config;
            }
          }
        } else {
          FloatPoint pt2 = this.computeOffsetPoint(ctx, x1, y1, new FloatPoint(0.0F, ctx.startX));
          ctx.output.clear();
          if (!CurveUtil.isWithinTolerance(
              pt2, new FloatPoint(ctx.controlX, ctx.controlY), 0.01F)) {
            ctx.output.addLast(PathItem.lineTo(pt2.getX(), pt2.getY()));
          }

          ctx.output.addLast(PathItem.lineTo(x1, y1));
          ctx.closed = true;
        }
      }
    }

    // Every processed point becomes the new current position, even after the output is closed.
    updatePosition(ctx, x1, y1);
  }

  @Override
  protected final void handleMove(PathStateBase ctx) {
    this.processPoint((CurveState) ctx);
  }

  @Override
  protected final ShapePath getPlanner() {
    return this.config.getStrokePath();
  }

  @Override
  protected final PathState buildPath() {
    return this.getState();
  }

  @Override
  protected final PathState createState2() {
    return new CurveState();
  }

  @Override
  protected final boolean isAvoiding(PathState ctx) {
    return !((CurveState) ctx).isSmooth || !(this.context.getOriginalValue() >= 0.0F);
  }

  @Override
  protected final float getRadius() {
    float r = super.getRadius();
    // Example: original 1, r 4, threshold 5 gives 2, since 4 is under 5; a negative original keeps
    // r.
    return this.context.getOriginalValue() >= 0.0F
            && this.context.getOriginalValue() * r < this.context.getThreshold()
        ? r / 2.0F
        : r;
  }

  @Override
  protected final PathStateBase createState() {
    return this.getState();
  }
}

/*
 * Turns a bounding rectangle and two points into an ArcShape whose start and sweep, in degrees,
 * are the directions of the points as seen from the rectangle's center. The resultType chooses how
 * the sweep is wrapped, and computeAngle uses mode 2.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.array2.MathOps;

public class AngleCalculator {
   public ArcShape computeAngle(FloatRect boundRect, FloatPoint startP, FloatPoint endP) {
      return this.computeAngleWithMode(boundRect, startP, endP, 2);
   }

   public ArcShape computeAngleWithMode(FloatRect boundRect, FloatPoint startP, FloatPoint endP, int resultType) {
      // Only each point's direction from the center counts, so the points need not lie on the
      // ellipse.
      FloatSize extentFloatSize = new FloatSize(boundRect.getWidth() / 2.0F, boundRect.getHeight() / 2.0F);
      FloatPoint center = new FloatPoint(boundRect.getX() + extentFloatSize.getWidth(), boundRect.getY() + extentFloatSize.getHeight());
      double pStartA = MathOps.atan2(startP.getY() - center.getY(), startP.getX() - center.getX());
      double pEndA = MathOps.atan2(endP.getY() - center.getY(), endP.getX() - center.getX());
      // Only the sweep is computed from the adjusted start; the reported start angle stays unadjusted.
      double adjustedStartA = pStartA;
      switch (resultType) {
         case 0:
            // Mode 0 keeps the sweep non-negative by moving an earlier end a full turn ahead.
            if (pEndA < pStartA) {
               pEndA += Math.PI * 2;
            }
            break;
         case 1:
            // Mode 1 keeps the sweep non-positive. Example: for a 100 by 100 rectangle at 0,0 with
            // start 100,50 and end 50,100, the angles are 0 and π/2, so the sweep is π/2 - 2π,
            // which is -270 degrees.
            if (pEndA > pStartA) {
               adjustedStartA = pStartA + Math.PI * 2;
            }
         case 2:
      }

      double angleDiffRounded = pEndA - adjustedStartA;
      double extentA;
      // Equal angles give a full 360-degree sweep rather than an empty arc, in every mode.
      if (angleDiffRounded == 0.0) {
         extentA = 360.0;
      } else {
         // Mode 2 takes the shorter way round, within -π to π, so the example above gives 90
         // degrees; any other resultType keeps the raw difference.
         if (resultType == 2) {
            if (angleDiffRounded > Math.PI) {
               angleDiffRounded -= Math.PI * 2;
            } else if (angleDiffRounded < -Math.PI) {
               angleDiffRounded += Math.PI * 2;
            }
         }

         extentA = canvas.model.AngleMath.toDegrees(angleDiffRounded);
      }

      double startA = canvas.model.AngleMath.toDegrees(pStartA);
      return new ArcShape(boundRect, startA, extentA);
   }
}

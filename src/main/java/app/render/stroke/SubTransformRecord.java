/*
 * CurveSegmentBase bound to a PathDasher parent, whose reset override clears nothing.
 */
package app.render.stroke;

import render.stroke.PathDasher;

public class SubTransformRecord extends CurveSegmentBase {
   public SubTransformRecord(PathDasher parent) {
      super(parent);
   }

   // nothing to do for this segment
   @Override
   public void reset() {
   }
}

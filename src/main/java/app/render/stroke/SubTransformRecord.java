/*
 * CurveSegmentBase bound to a PathDasher parent, whose closePath2 override does nothing.
 */
package app.render.stroke;

import render.stroke.PathDasher;

public class SubTransformRecord extends CurveSegmentBase {
   public SubTransformRecord(PathDasher parent) {
      super(parent);
   }

   // nothing to do for this segment
   @Override
   public void closePath2() {
   }
}

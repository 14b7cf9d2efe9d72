/*
 * Record type 28 adds nothing to ShapeCommand except its type code.
 */
package graphics.vector.io.metafile.format.core.clip;

import app.vm.ops.ShapeCommand;

public final class TransformRecord extends ShapeCommand {
   @Override
   public final int getType() {
      return 28;
   }
}

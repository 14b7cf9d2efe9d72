/*
 * Record of type 301 holding a short value. When played, it passes that value unchanged to the
 * renderer's selectObject before the base playback.
 */
package imaging.resource.blocks;

import app.codec.fields.ShortValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class WorldStateRecord extends ShortValue {
   public WorldStateRecord() {
   }

   /**
    * Builds a record for writing directly, unlike the empty constructor used before reading.
    */
   public WorldStateRecord(int value) {
      super(value);
   }

   @Override
   public final void playOn(GraphicsRenderer renderer, Metafile metafile, int index) throws MappingException {
      renderer.selectObject(this.value);
      super.playOn(renderer, metafile, index);
   }

   @Override
   public final int getType() {
      return 301;
   }
}

/*
 * Record of type 513 whose color, set by the constructor or by read, is passed to the renderer's
 * setColor on playback before the base playback runs.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Color;

public final class ColorValueRecord extends ColorRecord {

   /**
    * The color stays null until read fills it.
    */
   public ColorValueRecord() {
      // nada
   }

   public ColorValueRecord( Color color ) {
      super( color );
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setBackgroundColor( this.color );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 513;
   }
}

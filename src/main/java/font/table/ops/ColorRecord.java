/*
 * Base for records carrying one Color, serialized as 4 bytes through ByteCodec; subclasses give
 * the type and decide how playback uses the color.
 */
package font.table.ops;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Color;
import java.io.IOException;

public abstract class ColorRecord extends AbstractValue {

   /**
    * Null after the no-arg constructor until read fills it.
    */
   Color color;

   protected ColorRecord() {
      // nada
   }

   public ColorRecord( Color a ) {
      this.color = a;
   }

   @Override
   public int write( byte[] dst, int n ) {
      ByteCodec.writeColor( dst, n, this.color );
      // Returns the offset just past the four bytes written.
      return n + 4;
   }

   @Override
   public int getDataSize() {
       return 4;
   }

   @Override
   public void read( byte[] buf, int length, int offset ) throws MappingException, IOException {
      this.color = ByteCodec.readColor( buf, length );
   }
}

/*
 * Base for records that carry four shorts, serialized as 8 bytes in the order bottom, right, top,
 * left; subclasses supply the type and what playback does with them.
 */
package font.table.ops;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.io.IOException;

abstract class RectRecord extends AbstractValue {

   short left, top, right, bottom;

   protected RectRecord() {
      // nada
   }

   protected RectRecord( short left, short top, short right, short bottom ) {
      // top and bottom are always stored as 100, whatever is passed
      this.left = left;
      this.top = 100;
      this.right = right;
      this.bottom = 100;
   }

   @Override
   public int write( byte[] dst, int n ) {
      ByteCodec.writeShort( dst, n, this.bottom );
      n += 2;
      ByteCodec.writeShort( dst, n, this.right );
      n += 2;
      ByteCodec.writeShort( dst, n, this.top );
      n += 2;
      ByteCodec.writeShort( dst, n, this.left );
      return n + 2;
   }

   @Override
   public int getDataSize() {
      return 8;
   }

   @Override
   public void read( byte[] buf, int length, int offset ) throws MappingException, IOException {
      this.bottom = ByteCodec.readShort( buf, length );
      this.right = ByteCodec.readShort( buf, length + 2 );
      this.top = ByteCodec.readShort( buf, length + 4 );
      this.left = ByteCodec.readShort( buf, length + 6 );
   }
}

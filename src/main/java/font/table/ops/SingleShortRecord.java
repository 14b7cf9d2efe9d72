/*
 * Base for records carrying one short, serialized as 2 bytes at the given index; subclasses set
 * the value and decide the type and what playback does with it.
 */
package font.table.ops;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.io.IOException;

abstract class SingleShortRecord extends AbstractValue {

   short value;

   @Override
   public int write( byte[] dst, int n ) {
      ByteCodec.writeShort( dst, n, this.value );
      return n + 2;
   }

   @Override
   public int getDataSize() {
      return 2;
   }

   @Override
   public void read( byte[] buf, int length, int offset ) throws MappingException, IOException {
      this.value = ByteCodec.readShort( buf, length );
   }
}

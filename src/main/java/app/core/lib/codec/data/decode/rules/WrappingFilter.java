/*
 * Only rewraps elements[0] as a ControlBits6Reader. The stream is never read, so no bytes are
 * consumed, and the result is always true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.ControlBits6Reader;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrappingFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      ControlBits6Reader field = new ControlBits6Reader(elements[0]);
      elements[0] = field;
      return true;
   }
}

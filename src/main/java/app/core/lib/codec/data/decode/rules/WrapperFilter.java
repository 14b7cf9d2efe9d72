/*
 * Replaces elements[0] with a CountField built from it. The field's count is the next 32-bit
 * integer read from the stream, and decoding always reports success.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.CountField;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class WrapperFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      CountField field = new CountField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setCount(reader.readInt32());
      elements[0] = field;
      return true;
   }
}

/*
 * Replaces elements[0] with an IntWrapperField built from it and stores one 32-bit integer read
 * from the stream as the field's value. No array is decoded, and true is always returned.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.IntWrapperField;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class LittleEndianArrayFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      IntWrapperField field = new IntWrapperField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setValue(reader.readInt32());
      elements[0] = field;
      return true;
   }
}

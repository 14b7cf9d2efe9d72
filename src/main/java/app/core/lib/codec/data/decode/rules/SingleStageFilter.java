/*
 * Replaces elements[0] with a CounterField built from it and sets the field's value to the next
 * 32-bit integer in the stream. The method returns true unconditionally.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.CounterField;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class SingleStageFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      CounterField field = new CounterField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setValue(reader.readInt32());
      elements[0] = field;
      return true;
   }
}

/*
 * Wraps elements[0] as a FloatField and reads a float for it only when the field's length is
 * positive. With a length of 0 or less, nothing is read from the stream, yet elements[0] is still
 * replaced and true is returned.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.FloatField;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class ConditionalLengthFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      FloatField field = new FloatField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      if (field.getHeight() > 0) {
         field.setValue(reader.readSingle());
      }

      elements[0] = field;
      return true;
   }
}

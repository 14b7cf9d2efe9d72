/*
 * Decodes a FloatPairField from two floats and stores it in elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Element2;
import app.bits.fields.FloatPairField;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class TwoFieldCopier extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      FloatPairField field = new FloatPairField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      // The stream stores the second value before the first, so this read order must be kept.
      field.setSecond(reader.readSingle());
      field.setFirst(reader.readSingle());
      elements[0] = field;
      return true;
   }
}

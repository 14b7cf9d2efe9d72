/*
 * Replaces elements[0] with a FloatPairField2 built from it and fills its scale, then its offset,
 * from two consecutive floats in the stream. The read order decides which stored value becomes
 * which.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.FloatPairField2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class DualStageFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      FloatPairField2 field = new FloatPairField2(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setScale(reader.readSingle());
      field.setOffset(reader.readSingle());
      elements[0] = field;
      return true;
   }
}

/*
 * Wraps elements[0] as a FloatPairRecord and reads two floats from the stream into it, scale first
 * and then offset. The wrapped record replaces elements[0], and the method always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.FloatPairRecord;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class DualPassFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      FloatPairRecord field = new FloatPairRecord(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setScale(reader.readSingle());
      field.setOffset(reader.readSingle());
      elements[0] = field;
      return true;
   }
}

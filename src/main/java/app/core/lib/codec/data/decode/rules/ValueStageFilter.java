/*
 * Replaces elements[0] with an IntValueField built from it and sets the field's value from one
 * 32-bit integer read through a BinaryReader over the stream. It always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.IntValueField;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class ValueStageFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      IntValueField field = new IntValueField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setValue(reader.readInt32());
      elements[0] = field;
      return true;
   }
}

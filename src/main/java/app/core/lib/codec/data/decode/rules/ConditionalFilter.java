/*
 * Replaces elements[0] with an ObjectRefField and reads a 32-bit value into it. It then parses a
 * rectangle structure from the same reader and copies that structure's bytes into the field's
 * buffer. The int must come before the rectangle data in the stream, and the method always returns
 * true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.ObjectRefField;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class ConditionalFilter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      ObjectRefField field = new ObjectRefField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setValue(reader.readInt32());
      // the field's flag selects which reader parses the following data
      field.copyBufferTo((field.isEnabled14()
            ? RectListReader.readRect(reader)
            : RectReader.readRect(reader)).copyRect());
      elements[0] = field;
      return true;
   }
}

/*
 * Decodes a BufferedByteField from a single plain rectangle and puts it back in elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.BufferedByteField;
import app.bits.fields.Element2;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class LilValueRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      BufferedByteField field = new BufferedByteField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      // Nothing else is read, so the stream advances only by what RectReader.readRect consumes.
      field.copyBufferTo(RectReader.readRect(reader).copyRect());
      elements[0] = field;
      return true;
   }
}

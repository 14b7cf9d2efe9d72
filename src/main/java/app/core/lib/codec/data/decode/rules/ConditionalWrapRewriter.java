/*
 * Decodes an ObjectIntField as an int32 count followed by that many rectangles, then stores it in
 * elements[0]. The list reader is used when the field is enabled and the plain reader otherwise.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.ObjectIntField;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ConditionalWrapRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      ObjectIntField field = new ObjectIntField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setCount(reader.readInt32());
      // Both readers take the count just read, so a count of zero asks either reader for no
      // rectangles.
      field.setNested(
         field.isEnabled()
            ? ObjectArray.wrapVector(RectListReader.readRects(field.getCount(), reader))
            : ObjectArray.wrapVector(RectReader.readRects(field.getCount(), reader))
      );
      elements[0] = field;
      return true;
   }
}

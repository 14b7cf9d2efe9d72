/*
 * Decodes a CompositeField from two int32 values and two rectangles, then stores it back in
 * elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.CompositeField;
import app.bits.fields.Element2;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ItemFieldCopier extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      CompositeField field = new CompositeField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setOffset(reader.readInt32());
      field.setWidth3(reader.readInt32());
      // The first rectangle is always plain, and only the second switches to the list reader when
      // the field is enabled, so the two reads cannot be swapped.
      field.copyFirstTo(RectReader.readRect(reader).copyRect());
      field.copySecondTo(
         (field.isEnabled() ? RectListReader.readRect(reader) : RectReader.readRect(reader)).copyRect()
      );
      elements[0] = field;
      return true;
   }
}

/*
 * Decodes a FieldAnnotation from two floats followed by one rectangle, whose encoding depends on
 * bit 14 of the annotation, then stores the result back in elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Element2;
import app.bits.fields.FieldAnnotation;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class CollectorRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      FieldAnnotation field = new FieldAnnotation(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setOffset(reader.readSingle());
      field.setScale(reader.readSingle());
      // The rectangle is read into this local FloatRect, and linkChildTo receives the result of
      // calling copyRect on it.
      FloatRect rect = new FloatRect();
      (field.isBit14Set() ? RectListReader.readRect(reader) : RectReader.readRect(reader)).copyTo(rect);
      field.linkChildTo(rect.copyRect());
      elements[0] = field;
      return true;
   }
}

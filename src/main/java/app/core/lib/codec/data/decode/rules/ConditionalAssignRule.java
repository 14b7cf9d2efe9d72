/*
 * Decodes a Scale from a 32-bit step count, then minimum and maximum scale as single-precision
 * floats, then a bounds rectangle.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Scale;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class ConditionalAssignRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    final Scale scale = new Scale(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    scale.setMode(reader.readInt32());
    scale.setMinScale(reader.readSingle());
    scale.setMaxScale(reader.readSingle());
    // RectListReader is used when hasMultiple is true and RectReader otherwise. Only getBounds of
    // the parsed result is stored on the scale.
    scale.setRect((scale.isFlag14()
        ? RectListReader.readRect(reader)
        : RectReader.readRect(reader)).copyRect());
    elements[0] = scale;
    return true;
  }
}

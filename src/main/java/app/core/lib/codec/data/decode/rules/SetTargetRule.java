/*
 * Rewraps the incoming element as an IntValueField2 and sets its value from one 32-bit integer
 * read from the stream. The wrapper is written back into elements[0], and decode always returns
 * true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.IntValueField2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class SetTargetRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    IntValueField2 field = new IntValueField2(elements[0]);
    field.setValue(new BinaryReader(byteStream).readInt32());
    elements[0] = field;
    return true;
  }
}

/*
 * Rewraps the incoming element as a ShortMaskField and stores it back into elements[0]. No read
 * method is called on the stream, and decode always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.ShortMaskField;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class DiscardRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    ShortMaskField field = new ShortMaskField(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    elements[0] = field;
    return true;
  }
}

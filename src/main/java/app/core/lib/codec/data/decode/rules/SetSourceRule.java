/*
 * Rewraps the incoming element as a BoundedIntField, and one 32-bit integer read from the stream
 * becomes its value. The wrapper replaces elements[0], and decode always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.BoundedIntField;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class SetSourceRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    BoundedIntField field = new BoundedIntField(elements[0]);
    field.setValue(new BinaryReader(byteStream).readInt32());
    elements[0] = field;
    return true;
  }
}

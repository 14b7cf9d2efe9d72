/*
 * Rewraps the incoming element as a Payload and reads exactly getLength() raw bytes into its data.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Payload;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class SetOperandRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    Payload payload = new Payload(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    // getLength is called on the new wrapper before any setter runs, so the byte count comes from
    // the element it wraps.
    payload.setBytes(reader.readBytes(payload.getHeight()));
    elements[0] = payload;
    return true;
  }
}

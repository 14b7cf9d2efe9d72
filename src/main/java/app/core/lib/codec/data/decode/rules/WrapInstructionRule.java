/*
 * Rewraps the incoming element as a Tint without reading the stream, replacing elements[0] and
 * always returning true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Tint;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrapInstructionRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    elements[0] = new Tint(elements[0]);
    return true;
  }
}

/*
 * Rewraps the incoming element as a BitFlagsField without reading the stream, replacing
 * elements[0] and always returning true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.BitFlagsField;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrapConstantRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    elements[0] = new BitFlagsField(elements[0]);
    return true;
  }
}

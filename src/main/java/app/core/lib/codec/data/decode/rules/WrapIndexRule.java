/*
 * Rewraps the incoming element as a ZeroCheckedShortField2 in the same way as the other wrap-only
 * rules. It makes no stream reads, replaces elements[0] and returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.ZeroCheckedShortField2;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrapIndexRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    elements[0] = new ZeroCheckedShortField2(elements[0]);
    return true;
  }
}

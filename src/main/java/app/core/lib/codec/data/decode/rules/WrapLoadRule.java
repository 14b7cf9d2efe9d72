/*
 * Rewraps the incoming element as a ZeroCheckedShortField without consuming stream bytes. It
 * stores the wrapper back into elements[0] and always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.ZeroCheckedShortField;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrapLoadRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    elements[0] = new ZeroCheckedShortField(elements[0]);
    return true;
  }
}

/*
 * Rewraps the incoming element as a ChannelBits6Reader. No bytes are read from the stream,
 * elements[0] is replaced and decode always returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.ChannelBits6Reader;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;

public class WrapStoreRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    elements[0] = new ChannelBits6Reader(elements[0]);
    return true;
  }
}

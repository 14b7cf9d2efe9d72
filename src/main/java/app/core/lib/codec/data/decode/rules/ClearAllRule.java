/*
 * Decodes a Sequence from four 32-bit integers. A new RecordHeader becomes the sequence item and
 * decodes the first integer, and the next three fill count, index and stride in that order.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Sequence;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.RecordHeader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public final class ClearAllRule
    extends RecordDecoder
{

  @Override
  public final boolean decode(Element2[] elements, ByteStream byteStream)
  {
    Sequence sequence = new Sequence(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    // The item must be set first, because the next line fetches it and decodes into it.
    sequence.setSequenceItem(new RecordHeader());
    sequence.getSequenceItem().decode(reader.readInt32());
    sequence.setCount(reader.readInt32());
    sequence.setIndex(reader.readInt32());
    sequence.setValue(reader.readInt32());
    elements[0] = sequence;
    return true;
  }
}

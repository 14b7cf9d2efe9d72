/*
 * Decodes a Table in this order: four 32-bit integers, then getLength() shorts, then a channel
 * array, then six parameters when the mode is 1. Flag bits on the table decide whether the shorts
 * are also packed and how many channels are read.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Table;
import font.io.StreamArrayReader;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.ParamReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class CopyFlagsRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    Table table = new Table(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    table.setSize(reader.readInt32());
    table.setMode(reader.readInt32());
    table.setLevel(reader.readInt32());
    table.setCount(reader.readInt32());
    table.setShorts(StreamArrayReader.readShorts(table.getCount(), reader));
    if ((table.getMode() & 0x1) == 1)
    {
      table.setName(StreamArrayReader.encodeShorts(table.getShorts()));
    }
    // When flag 0x4 is set only one channel is read, and otherwise one is read per short. For
    // example, a length of 10 with flags 0x5 packs the shorts and reads a single channel.
    table.setEntries(ChannelFactory.toChannelArray(
        (table.getMode() & 0x4) == 4 ? 1 : table.getCount(),
        reader));
    if (table.getLevel() == 1)
    {
      table.setTransform(ParamReader.readSix(reader));
    }
    elements[0] = table;
    return true;

  }
}

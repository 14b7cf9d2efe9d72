/*
 * Decodes one record kind by rewrapping the incoming element as a SizedHandlerRecord and filling
 * it from the stream. Two 32-bit integers are read first, then a handler array whose element type
 * depends on bit 14 of the record.
 */
package app.core.lib.codec.data.decode.rules;

import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.SizedHandlerRecord;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class BranchOperandRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    SizedHandlerRecord record = new SizedHandlerRecord(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    record.setDepth(reader.readInt32());
    record.setWidth4(reader.readInt32());
    // getWidth4 is read after setDepth and setWidth4 have run, so the array length sees those
    // values. A set bit 14 builds a level array and a clear bit builds a channel array, and either
    // one is wrapped as a vector.
    record.setHandler(record.isBit14Set()
        ? ObjectArray.wrapVector(
            LevelArrayFactory.toLevelArray(record.getWidth4(), reader))
        : ObjectArray.wrapVector(
            ChannelFactory.toChannelArray(record.getWidth4(), reader)));
    elements[0] = record;
    return true;
  }
}

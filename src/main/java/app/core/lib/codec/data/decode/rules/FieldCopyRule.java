/*
 * Decodes a ControlRegisterBlock from the stream in a fixed order. Four single bytes are each
 * passed through TypeUtil.lowBits with 6, then come three 16-bit values, two more such bytes and a
 * six-parameter header. A block-info payload follows only when bit 0 is set.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.ControlRegisterBlock;
import app.bits.fields.Element2;
import app.codec.mapping.BlockInfoFactory;
import app.codec.mapping.ParamReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;
import app.file.ByteStream;

public class FieldCopyRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    ControlRegisterBlock block = new ControlRegisterBlock(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    // The setters must follow the stream layout exactly, because moving any read shifts every
    // field after it.
    block.setTypeByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setFlagsByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setModeByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setCountByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setLengthShort(reader.readInt16());
    block.setControlWord(reader.readInt16());
    block.setShortOffset(reader.readInt16());
    block.setIndexByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setSizeByte(TypeUtil.lowBits(reader.readByte(), 6));
    block.setHeader(ParamReader.readSix(reader));
    // When bit 0 is clear no payload bytes are read and setPayload is never called.
    if (block.isBit0Set())
    {
      block.setPayload(BlockInfoFactory.toBlockInfo(reader));
    }
    elements[0] = block;
    return true;
  }
}

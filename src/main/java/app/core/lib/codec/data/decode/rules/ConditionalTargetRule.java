/*
 * Rewraps the incoming element as a ValueSlot and links it to a bounds value read from the stream.
 * Bit 14 of the slot picks RectListReader or RectReader for parsing, and only the bounds of the
 * parsed result are kept.
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.ValueSlot;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class ConditionalTargetRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    ValueSlot slot = new ValueSlot(elements[0]);
    BinaryReader reader = new BinaryReader(byteStream);
    slot.linkTo((slot.isBit14Set()
        ? RectListReader.readRect(reader)
        : RectReader.readRect(reader)).copyRect());
    elements[0] = slot;
    return true;
  }
}

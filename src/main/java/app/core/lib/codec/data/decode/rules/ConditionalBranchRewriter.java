/*
 * Decodes a HandlerDepthRecord from an int32 depth and a handler array of that length. The array
 * is read as objects when bit 11 is set, else as levels when bit 14 is set, else as channels, and
 * the record then replaces elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.HandlerDepthRecord;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.mapping.ObjectArrayReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ConditionalBranchRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      HandlerDepthRecord record = new HandlerDepthRecord(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      record.setDepth(reader.readInt32());
      // Bit 11 is tested first, so when both bits are set the object reader wins. For a depth of
      // 4, whichever reader runs is asked for 4 entries.
      record.setHandler(
         record.isBit11Set()
            ? ObjectArray.wrapVector(ObjectArrayReader.readArray(record.getDepth(), reader))
            : (
               record.isBit14Set()
                  ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(record.getDepth(), reader))
                  : ObjectArray.wrapVector(ChannelFactory.toChannelArray(record.getDepth(), reader))
            )
      );
      elements[0] = record;
      return true;
   }
}

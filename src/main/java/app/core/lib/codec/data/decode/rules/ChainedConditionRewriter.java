/*
 * Decodes one record into a Marker view of elements[0]. An int32 count is read first, then an
 * array of that many entries whose reader is chosen by the marker's flags, and the rebuilt marker
 * replaces elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.Marker;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.mapping.ObjectArrayReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ChainedConditionRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      Marker marker = new Marker(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      // The count must be set before the branch below, because getIndex supplies the length that
      // each array reader is asked to consume.
      marker.setIndex(reader.readInt32());
      marker.setItems(
         marker.isFlag11()
            ? ObjectArray.wrapVector(ObjectArrayReader.readArray(marker.getIndex(), reader))
            : (
               marker.isFlag14()
                  ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(marker.getIndex(), reader))
                  : ObjectArray.wrapVector(ChannelFactory.toChannelArray(marker.getIndex(), reader))
            )
      );
      elements[0] = marker;
      return true;
   }
}

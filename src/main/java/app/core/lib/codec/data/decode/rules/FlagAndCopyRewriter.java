/*
 * Decodes a MixedField from an int32 count, a float ratio and an int32 index. It then reads a
 * nested array whose length is the index and whose reader is picked by flags 11 and 14, and the
 * field replaces elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.MixedField;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.mapping.ObjectArrayReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class FlagAndCopyRewriter extends RecordDecoder {
   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      MixedField field = new MixedField(elements[0]);
      BinaryReader reader = new BinaryReader(stream);
      field.setCount(reader.readInt32());
      field.setRatio(reader.readSingle());
      // The index, not the count, sets the nested array length. These three reads must stay in
      // this order to match the stream layout.
      field.setIndex(reader.readInt32());
      field.setNested(
         field.isFlagSet11()
            ? ObjectArray.wrapVector(ObjectArrayReader.readArray(field.getIndex(), reader))
            : (
               field.isFlagSet14()
                  ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(field.getIndex(), reader))
                  : ObjectArray.wrapVector(ChannelFactory.toChannelArray(field.getIndex(), reader))
            )
      );
      elements[0] = field;
      return true;
   }
}

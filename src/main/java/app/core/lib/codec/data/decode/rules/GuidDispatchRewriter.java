/*
 * Decodes a Binary record whose body is tagged by an object GUID. The GUID and a length-prefixed
 * byte payload are read from the stream, the GUID's text is looked up in a fixed table, and the
 * matching reader parses the payload into a DataRecord. The payload gets its own reader over the
 * payload bytes, so the outer stream moves past the whole payload whatever the chosen reader
 * consumes. A GUID with no table entry raises FontException.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteSink;
import app.file.ByteStream;
import app.array2.StringUtils2;
import font.error.FontException;
import app.bits.fields.Binary;
import app.bits.fields.Element2;
import css.keywords.KeywordTable;
import app.codec.mapping.ColorMatrixReader;
import app.codec.mapping.ColorTableReader;
import app.codec.mapping.DimensionReader;
import app.codec.mapping.FlagPairReader;
import app.codec.mapping.HeaderBuilder;
import app.codec.mapping.LevelInfoFactory;
import app.codec.mapping.MatrixReader;
import app.codec.mapping.ModeBuilder;
import app.codec.mapping.ObjectRecordReader;
import app.codec.mapping.RefBuilder;
import app.codec.mapping.ThreeIntReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.DataRecord;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import uuid.Uuid;

public class GuidDispatchRewriter extends RecordDecoder {
   /**
    * Maps GUID text to a case number in decode, where the position of each entry in the table is
    * that number.
    */
   private static final KeywordTable lookupTable;

   @Override
   public boolean decode(Element2[] elements, ByteStream stream) {
      Element2 element = elements[0];
      Binary binary = new Binary(element);
      BinaryReader reader = new BinaryReader(stream);
      // The GUID is read as an int32, two int16s and an int64, 16 bytes in all, in that order.
      int data1 = reader.readInt32();
      short data2 = reader.readInt16();
      short data3 = reader.readInt16();
      long data4 = reader.readInt64();
      binary.setId(new Uuid(data1, data2, data3, data4));
      binary.setCount(reader.readInt32());
      // The int32 just read is the payload length, and readBytes is asked for that many bytes from
      // the outer stream.
      binary.setData(reader.readBytes(binary.getCount()));
      ByteSink payload = new ByteSink(binary.getData());
      BinaryReader payloadReader = new BinaryReader(payload);

      // The object's GUID selects which reader parses the payload.
      DataRecord record;
      try {
         // The key is the Uuid's toString text, so it must match a table entry's text for any case
         // from 0 to 10 to be taken.
         switch (lookupTable.lookup(binary.getId().toString())) {
            case 0:
               record = FlagPairReader.read(payloadReader);
               break;
            case 1:
               record = MatrixReader.readMatrix(payloadReader);
               break;
            case 2:
               record = RefBuilder.build(payloadReader);
               break;
            case 3:
               record = HeaderBuilder.build(payloadReader);
               break;
            case 4:
               record = ColorTableReader.read(payloadReader);
               break;
            case 5:
               record = ColorMatrixReader.readColorMatrix(payloadReader);
               break;
            case 6:
               record = ThreeIntReader.read(payloadReader);
               break;
            case 7:
               record = DimensionReader.read(payloadReader);
               break;
            case 8:
               record = ObjectRecordReader.read(payloadReader);
               break;
            case 9:
               record = LevelInfoFactory.toLevelInfo(payloadReader);
               break;
            case 10:
               record = ModeBuilder.build(payloadReader);
               break;
            default:
               String message = StringUtils2.concatObjects("Unknown ObjectGuid: ", binary.getId());
               throw new FontException(message);
         }
      } finally {
         // Disposing in the finally block releases the payload reader even when a reader fails or
         // the GUID is unknown.
         payloadReader.dispose();
      }

      binary.setRecord(record);
      elements[0] = binary;
      return true;
   }

   static {
      // Entry order matters because the eleven strings map in order to cases 0 through 10 of the
      // switch. Inserting or reordering entries changes which reader parses each GUID.
      lookupTable = new KeywordTable(
         new String[]{
            "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
            "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
            "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}",
            "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
            "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}",
            "{1077AF00-2848-4441-9489-44AD4C2D7A2C}"
         }
      );
   }
}

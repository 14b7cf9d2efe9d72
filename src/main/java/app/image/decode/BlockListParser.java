/*
 * Decodes a block made of a 56-byte fixed record, a descriptor list, a 6-byte record, a second
 * descriptor list and a 16-byte record, storing all of it in one LayerRecord. The sections must be
 * read in this order because none of them carries an offset. readBlocks parses each list and
 * returns the list's name and class id through one-element arrays.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.ByteArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.RawBytesValue;
import app.codec.reader.PsdUtil;
import app.collections2.ResizableList;
import app.encoding.TextCodec;
import app.geometry.ByteConverter;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerRecord;

/**
 * Parser for tagged blocks holding a transform, two descriptor lists and a bounding box.
 * Each descriptor list starts with a unicode string name and a class id, followed by
 * a count of items that are parsed through the handler registry.
 */
public class BlockListParser implements LayerSelector {

   @Override
   public boolean accepts(SubStream input, int version) {
      byte[] header = new byte[8];
      int read = input.read(header);
      return read == 8 && ByteConverter.readInt(header, 0) == 943868237 && 1417237352 == ByteConverter.readInt(header, 4);
   }

   @Override
   public ResourceBlock parse(SubStream stream, int bytesRemaining) {
      stream.seek(8L, 1);
      // The size is read only to move past it. The block's end comes from parsing the sections,
      // not from this value.
      ByteConverter.readUnsignedInt(PsdUtil.readFully(stream, 4L), 0);
      long startPos = stream.getPosition();
      LayerRecord result = new LayerRecord(new ClassId(0), new ClassId(0));
      // Fixed record layout: a short at 0, six doubles at 2 to 49, a short at 50 and an int at 52,
      // for 56 bytes in all.
      byte[] fixedData = PsdUtil.readFully(stream, 56L);
      result.setMode(ByteConverter.readShort(fixedData, 0));
      double[] rect = new double[6];
      for (int i = 0; i < 6; i++) {
         // The offset is i*8+2, so i=0 reads at 2 and i=5 reads at 42, and the last double ends at
         // byte 50.
         rect[i] = ByteConverter.readDouble(fixedData, (i << 3) + 2);
      }
      result.setValues(rect);
      result.setWeight(ByteConverter.readShort(fixedData, 50));
      result.setIndex(ByteConverter.readInt(fixedData, 52));

      // One-element arrays act as out parameters, so readBlocks can return the name and class id
      // alongside the item array.
      String[] nameHolder = new String[]{null};
      ClassId[] classIdHolder = new ClassId[]{null};

      result.setItems(readBlocks(stream, nameHolder, classIdHolder));
      String displayName = nameHolder[0];
      ClassId classId = classIdHolder[0];
      result.setLabel(displayName);
      result.setFirstMetadata(classId);

      byte[] extraBytes = PsdUtil.readFully(stream, 6L);
      result.setStyle(ByteConverter.readShort(extraBytes, 0));
      result.setCount(ByteConverter.readInt(extraBytes, 2));

      nameHolder[0] = displayName;
      classIdHolder[0] = classId;
      result.setExtras(readBlocks(stream, nameHolder, classIdHolder));
      String fontName = nameHolder[0];
      classId = classIdHolder[0];
      result.setFontName(fontName);
      result.setSecondMetadata(classId);

      byte[] tail = PsdUtil.readFully(stream, 16L);
      result.setOffset(ByteConverter.readInt(tail, 0));
      result.setFlags(ByteConverter.readInt(tail, 4));
      result.setCapacity(ByteConverter.readInt(tail, 8));
      result.setLength(ByteConverter.readInt(tail, 12));

      // skip padding up to a 4-byte boundary, counted from the start of the block data
      if ((stream.getPosition() - startPos) % 4L != 0L) {
         stream.seek(4L - (stream.getPosition() - startPos) % 4L, 1);
      }
      return result;
   }

   /**
    * Reads one descriptor list: a unicode name, a length-prefixed class id, a 4-byte count, then
    * that many items. Each item is first offered to HandlerRegistry. If the registry returns null,
    * the item is decoded here from a class id and a 4-byte key.
    */
   private static KeyedBlock[] readBlocks(SubStream reader, String[] nameOut, ClassId[] classIdOut) {
      nameOut[0] = PsdUtil.readUnicodeString(reader);
      classIdOut[0] = new ClassId(PsdUtil.readLengthPrefixedBytes(reader));
      byte[] countBuffer = PsdUtil.readFully(reader, 4L);
      ResizableList result = new ResizableList<>();
      int count = ByteConverter.readInt(countBuffer, 0);
      for (int i = 0; i < count; i++) {
         KeyedBlock prop = HandlerRegistry.readBlock(reader.getStream());
         if (prop == null) {
            ClassId classId = new ClassId(PsdUtil.readLengthPrefixedBytes(reader));
            byte[] keyBytes = PsdUtil.readFully(reader, 4L);
            int key = ByteConverter.readInt(keyBytes, 0);
            TextCodec.forName("Windows-1251").decode(keyBytes);
            // The fallback key decides how much data follows. One key reads a 4-byte length and
            // then that many bytes. One is followed by a nested list, which is read but not
            // stored. One carries a single byte, and any other key is kept with no data read.
            if (key == 1952740449) {
               prop = new RawBytesValue(classId);
               byte[] lenBytes = PsdUtil.readFully(reader, 4L);
               int length = ByteConverter.readInt(lenBytes, 0);
               byte[] bytes = PsdUtil.readFully(reader, length);
               ((RawBytesValue)prop).setBytes(bytes);
            } else if (key == 1331849827) {
               readBlocks(reader, new String[]{null}, new ClassId[]{null});
            } else if (key == 1651470188) {
               prop = new ByteArrayValue(classId, key);
               ((ByteArrayValue)prop).setBytes(PsdUtil.readFully(reader, 1L));
            } else {
               prop = new ByteArrayValue(classId, key);
            }
         }
         result.append(prop);
      }
      return (KeyedBlock[])result.toArray(new KeyedBlock[0]);
   }
}

/*
 * Walks a RIFF or RIFX chunk tree and fills the cache and the record reader held by a
 * GenerationContext with what it finds. parseBoxes reads each chunk header, recurses into RIFF,
 * RIFX and LIST containers, and hands "data", "info" and "cont" chunks to their readers. After
 * each chunk it moves the stream to the chunk's end, however much was consumed. A "cont" chunk
 * sets the reader's precision type, which decides how a later "data" chunk is read, so the order
 * of chunks in the stream matters. readImageData puts the size, palette and pixel bytes of an
 * embedded image into the cache's MetadataEntry. The RecordVisitor methods copy the 12-byte header
 * of records read through readRecords.
 */
package image.decoder;

import imaging.psd.core.engine.nodes.MetadataEntry;
import app.array2.Convert;
import app.array2.NumberOps;
import codegen.context.GenerationContext;
import app.image.convert.PrecisionRecordReader;
import app.image.convert.StreamHelper;
import text.io.RecordVisitor;
import text.io.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ImageParser extends TextCodec implements RecordVisitor<MetadataEntry> {
   /**
    * Reads the record found at a "cont" chunk's index offset; it is built with an EndChunkHandler
    * around this parser.
    */
   private final RecordDispatcher subDecoder = new RecordDispatcher(new EndChunkHandler(this));

   // Parses a "LIST" chunk of type "imag" and moves to its end afterwards.
   static void readImageList(ImageParser decoder, GenerationContext context) {
      if (TextCodec.skipToEnd(context)) {
         long chunkId = context.getFactory().readUInt32();
         long chunkSize = context.getFactory().readUInt32();
         long remaining = StreamHelper.remaining(context.getType());
         // The declared size is cut down to the bytes left in the stream, so chunkEnd never lies
         // past the end of the data. The masks on readUInt32 results keep the values unsigned.
         long size = (chunkSize & 4294967295L) > remaining ? remaining & 4294967295L : chunkSize;
         long start = context.getType().getColor();
         long length = size & 4294967295L;
         long chunkEnd = start + length;
         // Both the chunk id and the form type read next must match. The form type's four bytes
         // belong to the chunk, hence length minus 4 for the nested parse. The seek to chunkEnd
         // happens only when parsing succeeded and stopped short of it.
         if ((chunkId & 4294967295L) == 1414744396L && (context.getFactory().readUInt32() & 4294967295L) == 1734438249L
            && decoder.parseBoxes(context, length - 4L & 4294967295L) && context.getType().getColor() < chunkEnd) {
            context.getType().seek(chunkEnd, 0);
         }
      }
   }

   /**
    * Reads 12 bytes in order: 16-bit flags, 16-bit count, 32-bit modified value and 32-bit data
    * size. The count later decides whether "data" chunks are read record by record.
    */
   private static void copyHeaderFields(GenerationContext context, MetadataEntry entry) {
      entry.setFlags(context.getFactory().readUInt16());
      entry.setCount(context.getFactory().readUInt16());
      entry.setModified(context.getFactory().readUInt32());
      entry.setDataSize(context.getFactory().readUInt32());
   }

   /**
    * Reads at most the bytes left in the stream and never more than Integer.MAX_VALUE. A negative
    * remaining count is treated as 0, so the read is empty.
    */
   private static byte[] readRawData(GenerationContext context, long dataSize) {
      long size = dataSize & 4294967295L;
      long available = Math.max(0L, StreamHelper.remaining(context.getType()));
      if (size > available) {
         size = available;
      }

      return context.getFactory().readBytes((int)Math.min(size, (long)Integer.MAX_VALUE));
   }

   private void readImageData(GenerationContext context) {
      byte first = context.getFactory().readByte();
      byte second = context.getFactory().readByte();
      if ((first & 255) == 66 && (second & 255) == 77) {
         // "BM": bitmap file header followed by a 40 byte info header
         long fileSize = context.getFactory().readUInt32();
         // Skips the reserved words and the pixel data offset of the bitmap file header, so
         // remaining counts the bytes after that 14-byte header.
         context.getType().seek(8L, 1);
         long remaining = (fileSize & 4294967295L) - 14L & 4294967295L;
         if ((context.getFactory().readUInt32() & 4294967295L) == 40L) {
            MetadataEntry entry = context.getCache().getLineStyle();
            entry.setWidth(context.getFactory().readUInt32());
            entry.setHeight(context.getFactory().readUInt32());
            // Skips the plane count. Only a bit count of 1 leads on to the pixel data.
            context.getType().seek(2L, 1);
            if ((context.getFactory().readUInt16() & '\uffff') == 1) {
               context.getType().seek(4L, 1);
               long dataSize = context.getFactory().readUInt32();
               long unsignedSize;
               if ((unsignedSize = dataSize & 4294967295L) != 0L) {
                  // The forward skip is the file size less 14, less the image size, less 16. For
                  // example, file size 1000 and image size 800 give 986, then 186, then a seek of
                  // 170 bytes before the pixel data is read.
                  remaining = (remaining & 4294967295L) - unsignedSize & 4294967295L;
                  remaining = remaining - 16L & 4294967295L;
                  context.getType().seek(remaining, 1);
                  entry.setData(readRawData(context, dataSize));
               }

            }
         }
      } else {
         // The other accepted header has fixed offsets. It holds type, width, height, bit depth
         // and data size, each a 32-bit field with skipped gaps between them, then 32 more bytes
         // before the optional palette.
         if ((first & 255) == 82 && (second & 255) == 73) {
            context.getType().seek(12L, 1);
            MetadataEntry entry = context.getCache().getLineStyle();
            PrecisionRecordReader reader = context.getFactory();
            long imageType = reader.readUInt32();
            context.getType().seek(4L, 1);
            entry.setWidth(reader.readUInt32());
            entry.setHeight(reader.readUInt32());
            context.getType().seek(4L, 1);
            long bitDepth = reader.readUInt32();
            context.getType().seek(4L, 1);
            long dataSize = reader.readUInt32();
            context.getType().seek(32L, 1);
            long value;
            // A palette is read only for depths under 24 whose image type is neither 5 nor 6. The
            // colour count passes through clampCount before the array is sized, and each entry
            // then takes three bytes.
            if ((value = bitDepth & 4294967295L) < 24L && (value = imageType & 4294967295L) != 5L && value != 6L) {
               context.getType().seek(2L, 1);
               int colorCount = reader.readUInt16();
               int[] count = new int[]{colorCount};
               TextCodec.clampCount(context, count, 3);
               colorCount = count[0] & '\uffff';
               int[] palette = new int[colorCount];
               entry.setIndices(palette);

               for(int index = 0; (index & '\uffff') < colorCount; ++index) {
                  byte blue = reader.readByte();
                  byte green = reader.readByte();
                  byte red = reader.readByte();
                  // Entries are stored blue, green, red and packed as opaque ARGB. For example,
                  // blue 0x10, green 0x20 and red 0x30 give 0xFF302010.
                  palette[index] = (int)(
                     (((long)(red & 255) << 16 | (long)(green & 255) << 8 | (long)(blue & 255) | 4278190080L) & 4294967295L
                        & 4294967295L)
                        & 4294967295L
                  );
               }
            }

            if ((dataSize & 4294967295L) != 0L) {
               entry.setData(readRawData(context, dataSize));
            }
         }

      }
   }

   /**
    * begin always copies the header fields, readRecord copies them only for record type 1, and
    * finish does nothing.
    */
   @Override
   public final void begin(GenerationContext context, MetadataEntry entry) {
      copyHeaderFields(context, entry);
   }

   @Override
   public final void readRecord(GenerationContext context, MetadataEntry entry, byte recordType, int index) {
      if (recordType == 1) {
         copyHeaderFields(context, entry);
      }
   }

   @Override
   public final void finish(GenerationContext context, MetadataEntry entry, int index) {
   }

   /**
    * A limit of -1 gives no end position, so chunks are read until the stream runs out.
    */
   public final boolean parseFully(GenerationContext context) {
      return this.parseBoxes(context, -1L);
   }

   public final boolean isValidFileHeader(BinaryReader reader) {
      // At least 12 bytes are needed for the signature, the size and the type. The reader is left
      // past the bytes checked. Only the first three letters of the type are compared, each in
      // either case.
      if (reader.getBaseStream().getLength() - reader.getBaseStream().getColor() >= 12L) {
         long signature = reader.readUInt32() & 4294967295L;
         // "RIFF" or "RIFX"
         if (signature != 1179011410L && signature != 1481001298L) {
            return false;
         } else {
            reader.getBaseStream().seek(4L, 1);
            char letter;
            if ((letter = Convert.toCharFromByte(reader.readByte())) != 'C' && letter != 'c') {
               return false;
            } else if ((letter = Convert.toCharFromByte(reader.readByte())) != 'M' && letter != 'm') {
               return false;
            } else {
               return (letter = Convert.toCharFromByte(reader.readByte())) == 'X' || letter == 'x';
            }
         }
      } else {
         return false;
      }
   }

   public final boolean parseBoxes(GenerationContext context, long limit) {
      long end = -1L;
      // A limit of zero or less leaves end at -1, which the loop treats as unbounded.
      if (limit > 0L) {
         end = context.getType().getColor() + limit;
      }

      while(!StreamHelper.isAtEnd(context.getType()) && (end < 0L || context.getType().getColor() < end)) {
         if (!TextCodec.skipToEnd(context)) {
            continue;
         }

         long chunkId = context.getFactory().readUInt32();
         long chunkSize = context.getFactory().readUInt32() & 4294967295L;
         long remaining = StreamHelper.remaining(context.getType());
         if (chunkSize > remaining) {
            chunkSize = remaining;
         }

         // chunkEnd is taken after the 8-byte header, so it marks the end of the chunk's data.
         long chunkEnd = context.getType().getColor() + chunkSize;
         // "RIFF", "RIFX" and "LIST" chunks contain nested chunks
         if (chunkId == 1179011410L || chunkId == 1481001298L || chunkId == 1414744396L) {
            // A container needs at least its 4-byte form type. A shorter one, or a failure
            // anywhere below it, ends the whole parse with false.
            if (chunkSize < 4L) {
               return false;
            }

            context.getType().seek(4L, 1);
            if (!this.parseBoxes(context, chunkSize - 4L)) {
               return false;
            }
         } else {
            long dataEnd = chunkSize + context.getType().getColor();
            MetadataEntry entry;
            switch((int)chunkId) {
               case 1635017060:
                  // "data"
                  if ((entry = context.getCache().getLineStyle()) != null) {
                     // With precision type 2 and a count of 16, the chunk is a run of records,
                     // each a type byte, a 32-bit size and a body. Only type 2 records are read as
                     // images. The next record starts size bytes after the type byte, whatever
                     // readImageData consumed, and a type byte of -1 stops the loop. Precision
                     // type 0 with a count of 16 reads nothing.
                     if (context.getFactory().getPrecisionType() == 2 && (entry.getCount() & '\uffff') == 16) {
                        byte recordType;
                        do {
                           long position = context.getType().getColor();
                           recordType = context.getFactory().readByte();
                           if (recordType == -1) {
                              break;
                           }

                           long recordSize = context.getFactory().readUInt32();
                           if (recordType == 2) {
                              this.readImageData(context);
                           }

                           context.getType().seek(position + (recordSize & 4294967295L), 0);
                        } while(recordType != -1);
                     } else if (context.getFactory().getPrecisionType() == 1 || (entry.getCount() & '\uffff') != 16) {
                        this.readImageData(context);
                     }
                  }
                  break;
               case 1868983913:
                  // "info"
                  entry = context.getCache().getLineStyle();
                  // This parser is passed as the visitor for the records of the chunk.
                  this.readRecords(context, entry, this, 0);
                  break;
               case 1953394531:
                  // "cont"
                  PrecisionRecordReader reader = context.getFactory();
                  context.getCache().setLabel(reader.nameOf(32));
                  context.getCache().setFontName(reader.nameOf(16));
                  // A 4-character field equal to 4 turns on the reader's buffer. The precision
                  // field maps 2 to type 1 and 4 to type 2, and any other value to type 0.
                  if (NumberOps.parseInt(reader.nameOf(4)) == 4) {
                     reader.enableBuffer(true);
                  }

                  int precision = NumberOps.parseInt(reader.nameOf(2));
                  switch(precision) {
                     case 2:
                        reader.setPrecisionType(1);
                        break;
                     default:
                        reader.setPrecisionType(0);
                        break;
                     case 4:
                        reader.setPrecisionType(2);
                  }

                  context.getCache().setFontSize(NumberOps.parseInt(reader.nameOf(4)));
                  context.getCache().setCount(NumberOps.parseInt(reader.nameOf(4)));
                  // A 16-bit value of 35 selects unit type 1 and anything else 0. The scale is
                  // read as a double and kept as a float.
                  int unitType = (reader.readUInt16() & '\uffff') == 35 ? 1 : 0;
                  float scale = (float)reader.readDouble();
                  reader.setUnitType(unitType);
                  reader.setScale(scale);
                  context.getType().seek(12L, 1);
                  long indexOffset = reader.readUInt32();
                  reader.readUInt32();
                  long tableOffset = reader.readUInt32();
                  context.getCache().setBounds(reader.readTransform());
                  long offset;
                  if ((offset = tableOffset & 4294967295L) != 4294967295L) {
                     long position = context.getType().getColor();
                     context.getType().seek(offset, 0);
                     context.getType().seek(position, 0);
                  }

                  // An offset of 0xFFFFFFFF means there is no index. Otherwise the record there is
                  // dispatched, and the stream returns to where this chunk's fields ended.
                  if ((offset = indexOffset & 4294967295L) != 4294967295L) {
                     long position = context.getType().getColor();
                     context.getType().seek(offset, 0);
                     this.subDecoder.dispatchRecord(context);
                     context.getType().seek(position, 0);
                  }
                  break;
               default:
                  break;
            }

            // For a leaf chunk, dataEnd and chunkEnd are the same position, since nothing is read
            // between the two computations.
            StreamHelper.ensurePosition(context.getType(), dataEnd);
         }

         StreamHelper.ensurePosition(context.getType(), chunkEnd);
      }

      return true;
   }
}

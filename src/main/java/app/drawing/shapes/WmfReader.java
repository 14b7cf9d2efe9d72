/*
 * Reads a WMF metafile from a stream one record at a time. open stores the stream and runs
 * readHeader, which peeks at 4-byte groups to step past an optional placeable header and any
 * clipboard or compact prefix records, then parses the 18-byte WMF header and sets remainingBytes
 * to the record bytes that follow. nextRecord may only be called after open; it returns queued
 * records first, and otherwise reads a 6-byte size/type header and the record body, picks a
 * MetaRecord subclass by type code and lets it parse the body. readBytes carries bytes already
 * read into the next buffer, so peeked bytes are reused rather than lost.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.arrays2.ArrayUtils;
import app.errors2.StorageException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

final class WmfReader {
   /**
    * Holds one record header: a 4-byte size at offset 0 and a 2-byte type at offset 4.
    */
   private byte[] recordHeaderBuffer;
   /**
    * Records queued here are handed out by nextRecord, oldest first, before any more are read from
    * the stream.
    */
   private ArrayList cachedRecords;
   private InputStream input;
   /**
    * Bytes of record data still expected after the WMF header; nextRecord subtracts each header
    * and body, and returns null once fewer than 6 remain.
    */
   private long remainingBytes;
   /**
    * Count of records parsed since open, reported in error messages.
    */
   private int recordNumber;
   PayloadBlock wmfHeader;
   /**
    * The last clipboard or compact prefix record parsed by readHeader; each successful one
    * replaces the one before.
    */
   SizedRecordBase pendingRecord;
   /**
    * Set only when the placeable header passes its checks and has nonzero width and height.
    */
   BoundsTag placeableHeader;

   public WmfReader() {
      this.cachedRecords = new ArrayList();
      this.recordHeaderBuffer = new byte[6];
      this.remainingBytes = 0L;
      this.input = null;
   }

   /**
    * Leaves the stream at the first record. Each pass peeks 4 bytes at offset in tempBuffer, and a
    * matching prefix header is read from its start because the peeked bytes become the first bytes
    * of a larger buffer.
    */
   private void readHeader() throws StorageException {
      try {
         // Starts empty so the first readBytes call reads straight from the stream.
         byte[] tempBuffer = ArrayUtils.EMPTY_BYTES;
         int offset = 0;

         // Skips the optional placeable and clipboard headers in front of the standard WMF header
         while (true) {
            tempBuffer = this.readBytes(tempBuffer, offset, 4);
            SizedRecordBase headerRecord;

            try {
               // The two shorts at offsets 0 and 2 decide which header comes next.
               short power = RecordIO.getColor(tempBuffer, 0);
               short baseDpi = RecordIO.getColor(tempBuffer, 2);
               // Signature of the placeable header
               if (power == -12841 && baseDpi == -25914) {
                  // The 4 peeked bytes become the first 4 of this 22-byte buffer, so only 18 more
                  // are read.
                  tempBuffer = this.readBytes(tempBuffer, 0, 22);
                  BoundsTag placeableHeader = new BoundsTag();
                  // Rechecks the full 32-bit signature at offset 0.
                  if (RecordIO.readInt(tempBuffer, 0) != -1698247209) {
                     throw new StorageException("Error reading WMFPlaceableHeader");
                  }

                  // The block is valid only when all eleven shorts at offsets 0 through 20 XOR to
                  // zero.
                  short checksum = RecordIO.getColor(tempBuffer, 0);
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 2));
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 4));
                  placeableHeader.bounds = ByteCodec.readShortRect(tempBuffer, 6);
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 6));
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 8));
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 10));
                  checksum = (short)(checksum ^ RecordIO.getColor(tempBuffer, 12));
                  // Normalizes a negative width: x 100 with width -40 becomes x 60 with width 40;
                  // height is handled the same way below.
                  if (placeableHeader.bounds.width < 0) {
                     placeableHeader.bounds.x += placeableHeader.bounds.width;
                     placeableHeader.bounds.width = -placeableHeader.bounds.width;
                  }

                  if (placeableHeader.bounds.height < 0) {
                     placeableHeader.bounds.y += placeableHeader.bounds.height;
                     placeableHeader.bounds.height = -placeableHeader.bounds.height;
                  }

                  // The raw value goes into the checksum before the fallback to 1440 for
                  // non-positive values, so the check always covers the stored bytes.
                  short dpi = RecordIO.getColor(tempBuffer, 14);
                  placeableHeader.tag = dpi;
                  checksum = (short)(checksum ^ dpi);
                  if (dpi <= 0) {
                     placeableHeader.tag = 1440;
                  }

                  short accum = RecordIO.getColor(tempBuffer, 16);
                  accum ^= checksum;
                  dpi = RecordIO.getColor(tempBuffer, 18);
                  accum ^= dpi;
                  dpi = RecordIO.getColor(tempBuffer, 20);
                  accum ^= dpi;
                  if (accum != 0) {
                     throw new StorageException("Error reading WMFPlaceableHeader");
                  }

                  // The next pass peeks 4 bytes at offset 22, which is the end of the 22-byte
                  // buffer, so readBytes reads them fresh from the stream.
                  offset = 22;
                  // A header with zero width or height is still consumed but not kept.
                  if (placeableHeader.bounds.getWidth() != 0.0D && placeableHeader.bounds.getHeight() != 0.0D) {
                     this.placeableHeader = placeableHeader;
                  }
                  continue;
               }

               // Standard WMF header reached
               if (power >= 0 && power <= 2 && baseDpi == 9 || power <= 0 || power > 8) {
                  offset = 0;
                  break;
               }

               // A second short of 0 selects a 16-byte ClipboardHeaderRecord and any other value
               // an 8-byte CompactRecord; in both, the peeked bytes form the start of the record.
               if (baseDpi == 0) {
                  tempBuffer = this.readBytes(tempBuffer, 0, 16);
                  headerRecord = new ClipboardHeaderRecord();
               } else {
                  tempBuffer = this.readBytes(tempBuffer, 0, 8);
                  headerRecord = new CompactRecord();
               }

               // parse returns the offset just after the record, and the next pass peeks from
               // there.
               offset = headerRecord.parse(tempBuffer, 0);
            } catch (StorageException var17) {
               // A prefix record that fails to parse is not an error: its bytes are still at the
               // front of tempBuffer and are read again as the WMF header.
               offset = 0;
               break;
            }

            this.pendingRecord = headerRecord;
         }

         PayloadBlock header = new PayloadBlock();
         // Example: after a plain break, tempBuffer holds the 4 peeked bytes, which fill the first
         // 4 of the 18 bytes, so only 14 more are read.
         tempBuffer = this.readBytes(tempBuffer, offset, 18);
         header.version = RecordIO.getColor(tempBuffer, 0);
         // Only versions 1 and 2 are accepted, and the header size must be at least 9 words.
         if (header.version <= 0 || header.version > 2) {
            throw new StorageException("Error reading WMFHeader.");
         }

         int headerSize = RecordIO.getColor(tempBuffer, 2);
         if (headerSize < 9) {
            throw new StorageException("Error reading WMFHeader.");
         }

         header.format = RecordIO.getColor(tempBuffer, 4);
         header.count = RecordIO.readInt(tempBuffer, 6);
         header.kind = RecordIO.getColor(tempBuffer, 10);
         header.maxRecordSize = RecordIO.readInt(tempBuffer, 12);
         // The header size is in 16-bit words; doubling gives bytes, so 9 words is exactly the 18
         // bytes already read.
         headerSize <<= 1;
         if (18 < headerSize) {
            tempBuffer = this.readBytes(tempBuffer, 0, headerSize);
            header.payload = new byte[headerSize - 18];
            System.arraycopy(tempBuffer, 18, header.payload, 0, header.payload.length);
         }

         this.wmfHeader = header;
         // The record bytes left are header.count minus header.getWordCount(), doubled from words
         // to bytes.
         this.remainingBytes = header.count - header.getWordCount();
         this.remainingBytes <<= 1;
      } catch (IOException var18) {
         // Stream failures, including the early end of file that readFully reports, surface as
         // StorageException.
         throw new StorageException("IOException occured during metafile reading", var18);
      }
   }

   /**
    * Returns a buffer that starts with oldBuffer's bytes from oldBufferOffset onward and is topped
    * up from the stream to at least length bytes; when enough bytes already remain, nothing is
    * read and the result can be longer than length.
    */
   private byte[] readBytes(byte[] oldBuffer, int oldBufferOffset, int length) throws IOException {
      int available = oldBuffer.length - oldBufferOffset;
      int newBufferOffset = 0;
      byte[] newBuffer;
      if (available < length) {
         newBuffer = new byte[length];
         int toSkip = oldBuffer.length - oldBufferOffset;
         // An offset past the end of oldBuffer means the bytes in between were never read, so that
         // gap is skipped in the stream first; offset 10 in a 4-byte buffer skips 6.
         if (toSkip < 0) {
            this.input.skip((long)(-toSkip));
         }

         for(; oldBufferOffset < oldBuffer.length; ++oldBufferOffset) {
            newBuffer[newBufferOffset++] = oldBuffer[oldBufferOffset];
         }

         this.readFully(newBuffer, newBufferOffset, length - newBufferOffset);
      } else {
         newBuffer = new byte[oldBuffer.length - oldBufferOffset];

         for(; oldBufferOffset < oldBuffer.length; ++oldBufferOffset) {
            newBuffer[newBufferOffset++] = oldBuffer[oldBufferOffset];
         }

         // Here length - newBufferOffset is zero or negative, so readFully reads nothing.
         this.readFully(newBuffer, newBufferOffset, length - newBufferOffset);
      }

      return newBuffer;
   }

   /**
    * Loops because read may return fewer bytes than asked for; a negative return before count
    * bytes have arrived throws IOException.
    */
   private void readFully(byte[] buffer, int offset, int count) throws IOException {
      int endPosition = offset + count;

      while(offset < endPosition) {
         int n = this.input.read(buffer, offset, endPosition - offset);
         if (n < 0) {
            throw new IOException("Unexpected end of file.");
         }

         offset += n;
      }

   }

   /**
    * Must come before nextRecord; it resets the record counter and consumes every header, so a bad
    * header fails here.
    */
   public final void open(InputStream stream) throws StorageException {
      if (stream == null) {
         // A null stream throws the unchecked InvalidParameterException rather than
         // StorageException.
         throw new InvalidParameterException("Stream cannot be null.");
      } else {
         this.input = stream;
         this.recordNumber = 0;
         this.placeableHeader = null;
         this.pendingRecord = null;
         this.cachedRecords.clear();
         this.readHeader();
      }
   }

   /**
    * Returns null at the end of the data: when fewer than 6 bytes remain, when the stream yields
    * fewer than 4 header bytes, or when a record's size is 0.
    */
   public final synchronized MetaRecord nextRecord() throws StorageException {
      if (!this.cachedRecords.isEmpty()) {
         MetaRecord tempRecord = (MetaRecord)this.cachedRecords.get(0);
         this.cachedRecords.remove(0);
         return tempRecord;
      } else if (this.remainingBytes <= 3L) {
         return null;
      } else if (this.remainingBytes < 6L) {
         return null;
      } else {
         try {
            int bytesRead = 0;
            int count;

            // Reads until the 6-byte buffer is full, at which point read is asked for 0 bytes and
            // returns 0, or until end of stream returns -1.
            do {
               count = this.input.read(this.recordHeaderBuffer, bytesRead, this.recordHeaderBuffer.length - bytesRead);
               if (count > 0) {
                  bytesRead += count;
               }
            } while(count > 0);

            // The 6 header bytes are deducted before checking how many actually arrived.
            this.remainingBytes -= 6L;
            // Fewer than 4 bytes is taken as a clean end; 4 or 5 bytes mean a truncated header and
            // throw.
            if (bytesRead < 4) {
               return null;
            }

            if (bytesRead != 6) {
               throw new StorageException("Unexpected end of file.");
            }

            int recordSize = RecordIO.readInt(this.recordHeaderBuffer, 0);
            if (recordSize == 0) {
               return null;
            }

            short recordType = RecordIO.getColor(this.recordHeaderBuffer, 4);
            // Record size is given in 16-bit words and includes the 6-byte header
            int dataLength = (recordSize << 1) - 6;
            // Example: size 3 gives 0 data bytes and size 5 gives 4; sizes 1 and 2 go negative and
            // are rejected, as is any body longer than remainingBytes.
            if (dataLength < 0 || (long)dataLength > this.remainingBytes) {
               throw new StorageException("File broken.");
            }

            byte[] recordData = new byte[dataLength];
            this.readFully(recordData, 0, recordData.length);
            this.remainingBytes -= (long)recordData.length;
            Object rec2;
            // Picks the MetaRecord subclass by type code; code 522 and any code not listed get a
            // DataRecord that keeps the type.
            switch(recordType) {
            case 0:
               rec2 = new EndRecord();
               break;
            case 30:
               rec2 = new ResetRecord();
               break;
            case 53:
               rec2 = new ClosePathRecord();
               break;
            case 247:
               rec2 = new PolygonDataRecord();
               break;
            case 258:
               rec2 = new SelectObjectRecord2();
               break;
            case 259:
               rec2 = new ClipRectObject();
               break;
            case 260:
               rec2 = new SelectRecord();
               break;
            case 262:
               rec2 = new AnnotationPredicate();
               break;
            case 263:
               rec2 = new BkModeRecord();
               break;
            case 264:
               rec2 = new SetTextAlignRecord();
               break;
            case 295:
               rec2 = new Record295();
               break;
            case 298:
               rec2 = new OpenPathRecord();
               break;
            case 299:
               rec2 = new EmfPlusMetafileImageRecord();
               break;
            case 300:
               rec2 = new FontParseError();
               break;
            case 301:
               rec2 = new IntArgRecord();
               break;
            case 302:
               rec2 = new EmfPlusSetRecord302();
               break;
            case 322:
               rec2 = new EndPathRecord();
               break;
            case 496:
               rec2 = new BrushRecord();
               break;
            case 505:
               rec2 = new EmfPlusNoOpRecord();
               break;
            case 513:
               rec2 = new SelectObjectRecord3();
               break;
            case 521:
               rec2 = new Record521();
               break;
            case 522:
               rec2 = new DataRecord(recordType);
               break;
            case 523:
               rec2 = new ReferenceRecord();
               break;
            case 524:
               rec2 = new SetTextColorRecord();
               break;
            case 525:
               rec2 = new LineToPointRecord();
               break;
            case 526:
               rec2 = new Record526();
               break;
            case 527:
               rec2 = new SetWindowOriginRecord();
               break;
            case 529:
               rec2 = new OffsetRecord();
               break;
            case 531:
               rec2 = new OffsetPointRecord();
               break;
            case 532:
               rec2 = new MoveToPointRecord();
               break;
            case 544:
               rec2 = new SetWindowOrgRecord();
               break;
            case 552:
               rec2 = new MetafileImageRecord();
               break;
            case 762:
               rec2 = new PenRecord();
               break;
            case 763:
               rec2 = new TextRecord();
               break;
            case 764:
               rec2 = new Record764();
               break;
            case 804:
               rec2 = new PointRecord4();
               break;
            case 805:
               rec2 = new RestoreDcRecord();
               break;
            case 1040:
               rec2 = new FillRectRecord();
               break;
            case 1042:
               rec2 = new DrawRectRecord();
               break;
            case 1045:
               rec2 = new Record1045();
               break;
            case 1046:
               rec2 = new PenModeOp();
               break;
            case 1048:
               rec2 = new FilledEllipseOutline();
               break;
            case 1051:
               rec2 = new ClipRectRecord();
               break;
            case 1065:
               rec2 = new StrokedRegionRecord();
               break;
            case 1313:
               rec2 = new TextOutRecord();
               break;
            case 1336:
               rec2 = new PolyPolygonRecord();
               break;
            case 1564:
               rec2 = new RoundRectRecord();
               break;
            case 1565:
               rec2 = new BoundsRecord();
               break;
            case 1574:
               rec2 = new BitmapDataRecord();
               break;
            case 1791:
               rec2 = new RegionRecord();
               break;
            case 2071:
               rec2 = new ClipPathRecord();
               break;
            case 2074:
               rec2 = new PieRecord();
               break;
            case 2096:
               rec2 = new ArcOp();
               break;
            case 2338:
               rec2 = new RoundRectRecord2();
               break;
            case 2368:
               rec2 = new DibStretchRecord();
               break;
            case 2610:
               rec2 = new PolygonRecord2();
               break;
            case 2851:
               rec2 = new StretchBitBltRecord();
               break;
            case 2881:
               rec2 = new BitBltRecord();
               break;
            case 3907:
               rec2 = new RectPairRecord();
               break;
            default:
               rec2 = new DataRecord(recordType);
            }

            ((MetaRecord)rec2).read(recordData, 0, recordData.length);
            // Incremented only after the record parses, so error messages give the number of
            // records parsed before the failing one.
            ++this.recordNumber;
            return (MetaRecord)rec2;
         } catch (IOException var5) {
            // I/O failures, parse errors and out-of-range indexing while a record reads its body
            // are all rewrapped with the record number.
            throw new StorageException("Error reading Wmf record number " + this.recordNumber, var5);
         } catch (StorageException var6) {
            throw new StorageException("Error reading Wmf record number " + this.recordNumber, var6);
         } catch (IndexOutOfBoundsException var7) {
            throw new StorageException("Error reading Wmf record number " + this.recordNumber, var7);
         }
      }
   }
}

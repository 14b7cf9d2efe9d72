/*
 * Serializes records into a SubStream as little-endian values: an optional header and fixed
 * fields, then records that each carry their own size. beginRecord writes the fixed fields from a
 * Record and resets the largest-record tracker. Each writeRecord then writes a placeholder size, a
 * packet id and a body written by a RecordHandler, pads to an even length and patches the size in
 * 16-bit words. writeRecords runs a whole pass for an ImageView2, taking messages either from its
 * command list or from a stream decoder under the decoder's lock, and adds the records built by
 * buildRecordArray when the watermark layout succeeds. The pass ends with writeBlockOffset, which
 * seeks back to patch totals using sourceRecord and maxRecordLength from the same pass.
 */
package app.audio.decoder;

import app.color.NestedHolder;
import app.color.EmptyRecord2;
import app.color.MethodOverride;
import app.color.Flag;
import app.color.Tally;
import app.color.Tag;
import app.color.Delegate;
import app.color.Revision;
import app.color.Message;
import app.color.ReferenceHolder;
import app.color.ParamHolder;
import app.color.ByteBlobHolder;
import drawing.paint.MeasuredFont;
import drawing.paint.ArgbColor;
import app.codec.attributes.RecordHandler;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.arrays.TypeUtil;
import app.model.factory.ValueFactory;
import app.bytecode.offsets.OffsetAdjuster;
import pages.Record;
import app.scene.sync.PacketRegistry;
import app.encoding.TextCodec;
import image.watermark.WatermarkRenderer;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ObjectListAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.model.Cursor2;
import app.codec.model.Frame;
import app.codec.model.Geometry;
import app.image.ImageView2;

public class RecordWriter {
   /**
    * Every write goes through this stream; writeRecord and writeBlockOffset also move its position
    * back to patch bytes written earlier.
    */
   private final SubStream output;
   /**
    * Set by beginRecord and read by writeBlockOffset through hasHeader and getBlockCount, so
    * beginRecord has to run first in a pass.
    */
   private Record sourceRecord;
   /**
    * Largest record size in 16-bit words since the last beginRecord; writeRecord raises it and
    * writeBlockOffset writes it out.
    */
   private long maxRecordLength;

   public RecordWriter(SubStream output) {
      this.output = output;
   }

   // Patches the size in words, the block count and the largest record size into the header.
   private void writeBlockOffset(int count) {
      // Total length in bytes, read before the position is moved back.
      long length = this.output.getLength();
      // Offset 28 is the slot writeRecordFields filled from getIdentifier, after the 22-byte
      // header and three shorts; without a header that slot is at 6, and it is overwritten here
      // with the size.
      this.output.setPosition(this.sourceRecord.hasHeader() ? 28L : 6L);
      // The 22-byte header is 11 words and is left out of the size; e.g. a 100-byte stream with a
      // header gives 100 / 2 - 11 = 39.
      this.writeUInt32(length / 2L - (long)(this.sourceRecord.hasHeader() ? 11 : 0));
      if (count != 0 || count > this.sourceRecord.getResolution()) {
         this.writeWord(count);
      } else {
         // Moves past the two bytes, so the block count written by writeRecordFields stays as it
         // was.
         this.output.seek(2L, 1);
      }

      // Lands in the slot writeRecordFields filled from getLength.
      this.writeUInt32(this.maxRecordLength);
   }

   /**
    * Lays out the image's watermark through out-parameter arrays. When layout succeeds it returns
    * a fixed sequence of drawing records, one record per text line and a closing end record; when
    * layout fails it returns null.
    */
   private static Message[] buildRecordArray(ImageView2 image) {
      FloatSize size = new FloatSize();
      String[][] linesOut = new String[1][];
      int[] widthOut = new int[1];
      int[] heightOut = new int[1];
      MeasuredFont[] fontOut = new MeasuredFont[1];
      FloatSize[] sizeOut = new FloatSize[]{size};
      FloatPoint[][] positionsOut = new FloatPoint[1][];
      ArgbColor[] primaryColorOut = new ArgbColor[1];
      ArgbColor[] secondaryColorOut = new ArgbColor[1];
      boolean laidOut = WatermarkRenderer.layoutWatermark(
            new FloatSize(image.getWidth(), image.getHeight()),
            image,
            new ArgbColor(image.getSettings().getArgb()),
            linesOut,
            widthOut,
            heightOut,
            fontOut,
            sizeOut,
            positionsOut,
            primaryColorOut,
            secondaryColorOut
      );
      // These results are read before laidOut is checked but are only used when it is true.
      String[] lines = linesOut[0];
      int boxWidth = widthOut[0];
      int boxHeight = heightOut[0];
      MeasuredFont font = fontOut[0];
      sizeOut[0].copyInto(size);
      FloatPoint[] positions = positionsOut[0];
      ArgbColor primaryColor = primaryColorOut[0];
      ArgbColor secondaryColor = secondaryColorOut[0];
      if (laidOut) {
         // Records are written in the order they are added here. ParamHolder and ByteBlobHolder
         // take indexes 1 and 2, and each is followed by a Delegate with the same index.
         ResizableList records = new ResizableList();
         Tally tally = new Tally();
         tally.setCount(secondaryColor.getArgb());
         records.addItem(tally);
         Flag flag = new Flag();
         flag.setEnabled(((short)2));
         records.addItem(flag);
         ReferenceHolder registry = new ReferenceHolder();
         registry.setRevision(0);
         registry.setTarget(new Cursor2());
         registry.getTarget().setHeight(primaryColor.getArgb());
         registry.getTarget().setWidth(0);
         registry.getTarget().drainBufferInto(new Point2(1, 1));
         records.addItem(registry);
         Delegate firstDelegate = new Delegate();
         firstDelegate.setFallback(0);
         records.addItem(firstDelegate);
         ParamHolder paramHolder = new ParamHolder();
         paramHolder.setRevision(1);
         paramHolder.setParam(new Geometry());
         paramHolder.getParam().setHeight(secondaryColor.getArgb());
         paramHolder.getParam().setWidth(0);
         records.addItem(paramHolder);
         Delegate secondDelegate = new Delegate();
         secondDelegate.setFallback(1);
         records.addItem(secondDelegate);
         ByteBlobHolder blobHolder = new ByteBlobHolder();
         blobHolder.setRevision(2);
         blobHolder.setPayload(new Frame());
         blobHolder.getPayload().setLabel(font.getFontName());
         blobHolder.getPayload().setPriority(TypeUtil.toInt(size.getHeight()));
         records.addItem(blobHolder);
         Delegate thirdDelegate = new Delegate();
         thirdDelegate.setFallback(2);
         records.addItem(thirdDelegate);
         NestedHolder nestedHolder = new NestedHolder();
         nestedHolder.setHolder(new Rect2(0, 0, boxWidth, boxHeight));
         records.addItem(nestedHolder);
         Tag tag = new Tag();
         tag.setSize(primaryColor.getArgb());
         records.addItem(tag);

         // positions is read at the same index as lines, so it must hold at least as many points;
         // coordinates pass through TypeUtil.toInt.
         for (int index = 0; index < lines.length; index++) {
            MethodOverride override = new MethodOverride();
            override.setLabel(lines[index]);
            override.setCell(
                  new Point2(TypeUtil.toInt(positions[index].getX()), TypeUtil.toInt(positions[index].getY()))
            );
            records.addItem(override);
         }

         // This end record closes the sequence, which is why writeRecords leaves out the end
         // record of the existing commands.
         records.addItem(new EmptyRecord2());
         return (Message[])records.toArray(new Message[0]);
      } else {
         return null;
      }
   }

   /**
    * Writes the low three bytes, most significant first, then a zero byte; e.g. 0x123456 gives 12
    * 34 56 00.
    */
   public void writeInt24(int value) {
      this.writeBytes(new byte[]{(byte)(value >> 16), (byte)(value >> 8), (byte)value, 0});
   }

   /**
    * Terminated by one zero byte and not padded, so the next data can start at an odd offset.
    */
   public void writeUnicodeString(String text) {
      byte[] bytes = TextCodec.getInstance().encode(text);
      this.output.writeRange(bytes, 0, bytes.length);
      this.output.writeByte((byte)0);
   }

   /**
    * Low byte first, keeping only the low 16 bits; gives the same bytes as writeShort.
    */
   public void writeWord(int value) {
      byte[] bytes = new byte[]{(byte)value, (byte)(value >> 8)};
      this.output.writeRange(bytes, 0, 2);
   }

   public SubStream getOutput() {
      return this.output;
   }

   /**
    * An odd-length result gets one padding byte so the length stays even; e.g. 5 encoded bytes
    * become 6.
    */
   public void writeCodepageString(String text, byte padding) {
      byte[] bytes = ValueFactory.forIndex(1250).encode(text);
      this.output.writeRange(bytes, 0, bytes.length);
      if (bytes.length % 2 != 0) {
         this.output.writeByte(padding);
      }
   }

   public void writeByte(byte value) {
      this.output.writeRange(new byte[]{value}, 0, 1);
   }

   public void writeInts(int[] values) {
      for (int value : values) {
         this.writeInt(value);
      }
   }

   /**
    * Low 32 bits, least significant byte first; higher bits are dropped, and the layout matches
    * writeInt.
    */
   public void writeUInt32(long value) {
      byte[] bytes = new byte[]{(byte)value, (byte)(value >> 8), (byte)(value >> 16), (byte)(value >> 24)};
      this.output.writeRange(bytes, 0, 4);
   }

   /**
    * Same layout as writeInt24, except that the fourth byte is last instead of zero.
    */
   public void writeInt24AndByte(int value, byte last) {
      this.writeBytes(new byte[]{(byte)(value >> 16), (byte)(value >> 8), (byte)value, last});
   }

   /**
    * Y goes before X here, while writeRangeColumnsFirst writes X first; the casts to short wrap
    * values outside the short range.
    */
   public void writeRange(Point2 point) {
      this.writeShort((short)point.getY());
      this.writeShort((short)point.getX());
   }

   /**
    * Packs X then Y for each point into one array, so all pairs go out in a single write.
    */
   public void writeRanges(Point2[] points) {
      short[] values = new short[points.length << 1];
      int offset = 0;

      for (int index = 0; index < points.length; index++) {
      values[offset++] = (short)points[index].getX();
      values[offset++] = (short)points[index].getY();
   }

      this.writeShorts(values);
   }

   /**
    * Each short is written low byte first; e.g. 0x0102 becomes 02 01.
    */
   public void writeShorts(short[] values) {
      byte[] bytes = new byte[values.length << 1];
      int offset = 0;

      for (int index = 0; index < values.length; index++) {
         bytes[offset++] = (byte)values[index];
         bytes[offset++] = (byte)(values[index] >> 8);
      }

      this.output.writeRange(bytes, 0, bytes.length);
   }

   public void writeShort(short value) {
      byte[] bytes = new byte[]{(byte)value, (byte)(value >> 8)};
      this.output.writeRange(bytes, 0, 2);
   }

   /**
    * Order is X, Y, right, bottom; writeRectangleSwapped writes the same four values in reverse.
    */
   public void writeRectangle(Rect2 rect) {
      this.writeShorts(
            new short[]{(short)rect.getX(), (short)rect.getY(), (short)rect.getRight(), (short)rect.getBottom()}
      );
   }

   public void writeRangeColumnsFirst(Point2 point) {
      this.writeShort((short)point.getX());
      this.writeShort((short)point.getY());
   }

   public void writeRectangleSwapped(Rect2 rect) {
      this.writeShorts(
            new short[]{(short)rect.getBottom(), (short)rect.getRight(), (short)rect.getY(), (short)rect.getX()}
      );
   }

   /**
    * Expects the position at the end of the stream and leaves it there. The stored size counts the
    * size field, the id and the body.
    */
   public void writeRecord(RecordHandler font, Message message) {
      long start = this.output.getPosition();
      // Placeholder for the record size, patched once the body is written.
      this.writeUInt32(0L);
      this.writeShort(PacketRegistry.getPacketId(message));
      // The font writes the body through this writer's own methods.
      font.write(message, this);
      long byteLength = this.output.getPosition() - start;
      // For example, 4 + 2 + 7 body bytes = 13, padded to 14 and stored as 7 words.
      if (byteLength % 2L != 0L) {
         this.output.writeByte((byte)0);
         byteLength++;
      }

      long wordLength = byteLength / 2L;
      this.maxRecordLength = wordLength > this.maxRecordLength ? wordLength : this.maxRecordLength;
      this.output.setPosition(start);
      this.writeUInt32(wordLength);
      // Returning to the end keeps the next record from overwriting this one.
      this.output.setPosition(this.output.getLength());
   }

   public void writeBytes(byte[] bytes) {
      this.output.writeRange(bytes, 0, bytes.length);
   }

   public void beginRecord(Record record) {
      this.sourceRecord = record;
      this.writeRecordFields(record);
      // Reset after the fields are written, so only records of this pass count toward the maximum.
      this.maxRecordLength = 0L;
   }

   public void writeInt(int value) {
      byte[] bytes = new byte[]{(byte)value, (byte)(value >> 8), (byte)(value >> 16), (byte)(value >> 24)};
      this.output.writeRange(bytes, 0, 4);
   }

   /**
    * A header takes 22 bytes (4 + 2 + 8 + 2 + 4 + 2), which is the 11 words writeBlockOffset
    * subtracts. The identifier, block count and length written below are patched later by
    * writeBlockOffset.
    */
   public void writeRecordFields(Record record) {
      if (record.hasHeader()) {
         record.getHeader().setChecksum((int)record.getHeader().computeChecksum());
         // Header signature
         this.writeUInt32(2596720087L);
         this.writeWord(record.getHeader().getLogicalWidth());
         this.writeRectangle(record.getHeader().getBounds());
         this.writeWord(record.getHeader().getScaleFrom());
         this.writeInt(record.getHeader().getHashPart());
         this.writeWord(record.getHeader().getChecksum());
      }

      this.writeShort(record.getMode());
      this.writeShort(record.getKind());
      this.writeShort(record.getLevel());
      this.writeUInt32(record.getBits());
      this.writeWord(record.getResolution());
      this.writeUInt32(record.getOffset());
      this.writeShort(record.getFlags());
   }

   /**
    * Writes the fixed fields, every message of the image and any watermark records, then patches
    * the totals; count ends as the value writeBlockOffset stores as block count.
    */
   public void writeRecords(ImageView2 image) {
      int revision = -1;
      int count = 0;
      if (image.isOpen()) {
         ObjectListAdapter commands = image.getCommands();
         // When the command list is empty or doesn't end with an EmptyRecord2, a new one is handed
         // to decodeFrame before anything is written.
         if (commands.size() == 0 || !(commands.get(commands.size() - 1) instanceof EmptyRecord2)) {
            image.decodeFrame(new EmptyRecord2());
         }

         this.beginRecord(image.getBuffer());
         Message[] extraRecords = buildRecordArray(image);
         if (extraRecords == null) {
            int size = commands.size();

            for (int index = 0; index < size; index++) {
               Message message = (Message)commands.get(index);
               this.writeRecord(InstanceFactory.create(message), message);
            }

            count = OffsetAdjuster.labelCountIn(image.getCommands());
         } else {
            // One state spans the existing commands and the extra records, so OffsetAdjuster sees
            // them as one sequence.
            OffsetAdjuster.AdjustState state = new OffsetAdjuster.AdjustState();

            // The trailing end record is left out; the extra records bring their own.
            for (int index = 0, last = commands.size() - 1; index < last; index++) {
               Message message = (Message)commands.get(index);
               OffsetAdjuster.adjustNode(message, state);
               this.writeRecord(InstanceFactory.create(message), message);
            }

            int length = extraRecords.length;

            // count is still 0 here and serves as the index; it is replaced after the loop.
            for (; count < length; count++) {
               Message message = extraRecords[count];
               OffsetAdjuster.adjustNode(message, state);
               // Each Delegate takes the revision of the latest Revision record before it, or -1
               // when none has appeared.
               if (message instanceof Revision) {
                  revision = ((Revision)message).getRevision();
               } else if (message instanceof Delegate) {
                  ((Delegate)message).setFallback(revision);
               }

               this.writeRecord(InstanceFactory.create(message), message);
            }

            count = OffsetAdjuster.labelCountOf(extraRecords);
         }

         this.writeBlockOffset(count);
      } else {
         // Holding the decoder's lock keeps other code that synchronizes on it from using the
         // stream while this pass reads it.
         synchronized (image.getStream().getLock()) {
            this.beginRecord(image.getBuffer());
            StreamDecoder decoder = new StreamDecoder(image.getStream().getStream());
            decoder.startFrame();
            Message[] extraRecords = buildRecordArray(image);
            if (extraRecords == null) {
               while (!decoder.isEndOfStream()) {
                  Message message = decoder.readNextPacket();
                  // Null packets are skipped and produce no record.
                  if (message != null) {
                     this.writeRecord(InstanceFactory.create(message), message);
                     Revision revisionRecord = TypeUtil.tryCast(message, Revision.class);
                     // count becomes the highest revision seen, starting from 0, plus one; e.g.
                     // revisions 0, 3 and 2 give 4, and none give 1.
                     if (revisionRecord != null && revisionRecord.getRevision() > count) {
                        count = revisionRecord.getRevision();
                     }
                  }
               }

               count++;
            } else {
               OffsetAdjuster.AdjustState state = new OffsetAdjuster.AdjustState();

               while (!decoder.isEndOfStream()) {
                  Message message = decoder.readNextPacket();
                  // End records from the stream are dropped because the extra records end with
                  // their own.
                  if (message != null && !(message instanceof EmptyRecord2)) {
                     OffsetAdjuster.adjustNode(message, state);
                     this.writeRecord(InstanceFactory.create(message), message);
                  }
               }

               int length = extraRecords.length;

               for (; count < length; count++) {
                  Message message = extraRecords[count];
                  OffsetAdjuster.adjustNode(message, state);
                  if (message instanceof Revision) {
                     revision = ((Revision)message).getRevision();
                  } else if (message instanceof Delegate) {
                     ((Delegate)message).setFallback(revision);
                  }

                  this.writeRecord(InstanceFactory.create(message), message);
               }

               count = OffsetAdjuster.labelCountOf(extraRecords);
            }

            // Called after every packet is read and before the header is patched.
            decoder.restorePosition();
            this.writeBlockOffset(count);
         }
      }
   }
}

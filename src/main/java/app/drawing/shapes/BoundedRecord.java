/*
 * Base for records that carry an object handle, flags and a BoundingBox block located by offsets.
 * read takes the handle, the flags and two offset/size pairs, then passes the block to
 * BoundingBox.read; write emits the same layout; applyTo registers a TexturedBrushRecord under
 * the handle before the base behaviour runs; remapIndices rewrites the handle through an index
 * table.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;
import java.util.Arrays;

abstract class BoundedRecord extends DrawingRecord {
   BoundingBox bounds;
   int handle;
   int flags;

   @Override
   public final void applyTo(Renderer canvas, EmfMetafile record, int recordIndex) throws StorageException {
      TexturedBrushRecord brush = new TexturedBrushRecord(this.bounds.image);
      canvas.putObject(this.handle, brush);
      super.applyTo(canvas, record, recordIndex);
   }

   @Override
   protected final int getDataSize() {
      // The block's data size plus the 24 fixed bytes that write emits: handle, flags and four
      // offset/size ints.
      return this.bounds.getSize() + 24;
   }

   @Override
   public final void read(byte[] data, int offset, int length) throws StorageException, IOException {
      // Offsets stored in the record are relative to the start of the record header
      int base = offset - 8;
      this.handle = RecordIO.readInt(data, offset);
      offset += 4;
      this.flags = RecordIO.readInt(data, offset);
      offset += 4;
      int headerOffset = RecordIO.readInt(data, offset);
      offset += 4;
      int headerSize = RecordIO.readInt(data, offset);
      offset += 4;
      int dataOffset = RecordIO.readInt(data, offset);
      offset += 4;
      int dataSize = RecordIO.readInt(data, offset);
      this.bounds = new BoundingBox();
      // Stored offsets become array indices by adding base.
      this.bounds.read(data, base + headerOffset, headerSize, base + dataOffset, dataSize);
   }

   @Override
   public final int write(byte[] data, int offset) {
      RecordIO.writeInt(data, offset, this.handle);
      offset += 4;
      RecordIO.writeInt(data, offset, this.flags);
      int next = offset + 4;
      offset = next;
      // With no bounds, the four offset/size ints are written as 16 zero bytes.
      if (this.bounds == null) {
         offset = next + 16;
         Arrays.fill(data, next, offset, (byte)0);
      } else {
         // Offsets count from the record start: the header offset written is 32 and the data
         // offset is the block's data offset plus 32.
         int dataOffset = this.bounds.getHeaderSize();
         int dataLength = this.bounds.getBitsSize();
         RecordIO.writeInt(data, offset, 32);
         offset += 4;
         RecordIO.writeInt(data, offset, dataOffset);
         offset += 4;
         RecordIO.writeInt(data, offset, dataOffset + 32);
         offset += 4;
         RecordIO.writeInt(data, offset, dataLength);
         offset = this.bounds.write(data, offset + 4);
      }

      return offset;
   }

   @Override
   public final void remapIndices(int[] indices) {
      this.handle = DrawingRecord.lookupIndex(indices, this.handle);
   }
}

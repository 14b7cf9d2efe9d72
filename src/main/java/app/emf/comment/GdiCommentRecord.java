/*
 * Holds the raw payload of a record of type 70. parse reads a 4-byte length, checks it against the
 * bytes available, copies the payload and derives an identifier from its first four bytes. write
 * and getSize use the actual payload array, and parseEntries hands the record to RecordParser to
 * build the child entries list. applyTo draws nothing.
 */
package app.emf.comment;

import app.bits.fields.Element2;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.records.chain.RecordParser;
import app.drawing.records.BaseRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;
import java.util.List;

public final class GdiCommentRecord extends BaseRecord {
   private int magic;
   private byte[] payload;
   private int payloadSize;

   @Override
   public final int write(byte[] buffer, int offset) {
      ByteCodec.writeInt(buffer, offset, this.payload.length);
      offset += 4;
      System.arraycopy(this.payload, 0, buffer, offset, this.payload.length);
      return offset + this.payload.length;
   }

   /**
    * Null until parseEntries is called.
    */
   private List<Element2> entries;

   public final List<Element2> getEntries() {
      return this.entries;
   }

   @Override
   public final void load(byte[] buffer, int offset, int length) throws MappingException, IOException {
      this.payloadSize = ByteCodec.readInt(buffer, offset);
      offset += 4;
      // The length includes the 4-byte prefix, so length 20 allows at most 16 payload bytes; a
      // negative size is rejected too.
      if (this.payloadSize < 0 || this.payloadSize > length - 4) {
         throw new IOException("Error reading GDI Comment record");
      } else {
         this.payload = new byte[this.payloadSize];
         System.arraycopy(buffer, offset, this.payload, 0, this.payloadSize);
         // Little-endian identifier from the first four payload bytes.
         if (this.payloadSize >= 4) {
            this.magic = this.payload[0] & 255 | (this.payload[1] & 255) << 8 | (this.payload[2] & 255) << 16 | (this.payload[3] & 255) << 24;
         } else {
            // A payload shorter than four bytes leaves magic at 0, which isMagicValid never
            // accepts.
            this.magic = 0;
         }
      }
   }

   @Override
   protected final void play(LayerCanvas canvas, Metafile metafile, int index) throws MappingException {
   }

   /**
    * This does not update payloadSize, so getPayloadSize can disagree with getPayload afterwards.
    */
   public final void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public final boolean isMagicValid() {
      return this.magic == 726027589;
   }

   public final int getPayloadSize() {
      return this.payloadSize;
   }

   public final void setPayloadSize(int payloadSize) {
      this.payloadSize = payloadSize;
   }

   public final void parseEntries() {
      this.entries = RecordParser.parseChildren(this);
   }

   @Override
   public final int getDataSize() {
      return this.payload.length + 4;
   }

   @Override
   public final int getType() {
      return 70;
   }

   public final byte[] getPayload() {
      return this.payload;
   }
}

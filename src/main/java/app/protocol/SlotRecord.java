/*
 * Converts eleven numeric slots to and from a 24-byte layout through ByteCodec: a 16-bit size
 * header, then slot1 through slot11 in that order, whatever order the fields are declared in.
 * write and read mirror each other.
 */
package app.protocol;

import app.colormap.ByteCodec;

public final class SlotRecord {
   private int slot3;
   private int slot1;
   private short slot11;
   private int slot2;
   private int slot5;
   private int slot4;
   private short slot8;
   private short slot9;
   private int slot7;
   private int slot6;
   private short slot10;

   // Writes a 24-byte record: a size header followed by eleven 16-bit slots.
   public final int write(byte[] bytes, int offset) {
      // The header always carries 24, which matches size(), so a reader can find where the next
      // record starts.
      ByteCodec.writeShort(bytes, offset, (short)24);
      offset += 2;
      // slot1 to slot7 are ints cut down to 16 bits, so 70000 keeps only its low bits and reads
      // back as 4464.
      ByteCodec.writeShort(bytes, offset, (short)this.slot1);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot2);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot3);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot4);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot5);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot6);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, (short)this.slot7);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, this.slot8);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, this.slot9);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, this.slot10);
      offset += 2;
      ByteCodec.writeShort(bytes, offset, this.slot11);
      offset += 2;
      // Returns the advanced offset, the start plus 24, whereas read returns a length.
      return offset;
   }

   public final int size() {
      return 24;
   }

   // Returns the record size from the header, but never less than 24.
   public final int read(byte[] bytes, int offset) {
      int declaredSize = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      // slot1 to slot7 come back unsigned, from 0 to 65535, while slot8 to slot11 below keep their
      // sign.
      this.slot1 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot2 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot3 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot4 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot5 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot6 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot7 = ByteCodec.readUnsignedShort(bytes, offset);
      offset += 2;
      this.slot8 = ByteCodec.readShort(bytes, offset);
      offset += 2;
      this.slot9 = ByteCodec.readShort(bytes, offset);
      offset += 2;
      this.slot10 = ByteCodec.readShort(bytes, offset);
      offset += 2;
      this.slot11 = ByteCodec.readShort(bytes, offset);
      // A header of 30 returns 30, so the caller can skip six unparsed bytes; a header of 10 still
      // returns 24, the number of bytes read.
      return declaredSize < 24 ? 24 : declaredSize;
   }
}

/*
 * Parses an ICC profile header and tag directory from a stream, and parses individual tags only on
 * request. load must run first: it fills the header, keeps the IccReader and stores one TagSlot
 * per directory entry. getTag finds a slot by signature, seeks to the tag data, builds the tag
 * through TagType.create and caches it in the slot. release drops the reader, after which only
 * tags already cached can be returned.
 */
package lib.imaging.internal.core.icc;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import java.util.Iterator;

public final class IccProfile {
   private IccHeader header;
   private ObjectList tags;
   private IccReader reader;

   public IccProfile() {
      this.header = new IccHeader();
      this.reader = null;
      this.header = new IccHeader();
      this.tags = new ObjectList();
   }

   public final void load(AsyncStream stream) {
      this.reader = new IccReader(stream);
      // Header fields are read in a fixed order totalling 128 bytes: 36 through the date, 64 after
      // the attributes, 80 after the illuminant, then 16 for the profile id and 28 reserved.
      long l = this.reader.readUInt32();
      this.header.size = l;
      l = this.reader.readUInt32();
      this.header.cmmId = l;
      l = this.reader.readUInt32();
      this.header.version = l;
      l = this.reader.readUInt32();
      this.header.deviceClass = (int)l;
      l = this.reader.readUInt32();
      this.header.colorSpace = (int)l;
      l = this.reader.readUInt32();
      this.header.pcs = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.year = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.month = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.day = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.hour = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.minute = (int)l;
      l = (long)this.reader.readUInt16();
      this.header.date.second = (int)l;
      l = this.reader.readUInt32();
      this.header.magic = l;
      l = this.reader.readUInt32();
      this.header.platform = l & 4294967295L;
      l = this.reader.readUInt32();
      this.header.flags = l & 4294967295L;
      l = this.reader.readUInt32();
      this.header.manufacturer = l;
      l = this.reader.readUInt32();
      this.header.model = l;
      l = this.reader.readUInt64();
      this.header.attributes = l;
      l = this.reader.readUInt32();
      this.header.renderingIntent = (int)l;
      // illuminant components are stored as 16.16 fixed point
      l = this.reader.readUInt32();
      this.header.illuminant.x = (float)(l & 4294967295L) / 65536.0F;
      l = this.reader.readUInt32();
      this.header.illuminant.y = (float)(l & 4294967295L) / 65536.0F;
      l = this.reader.readUInt32();
      this.header.illuminant.z = (float)(l & 4294967295L) / 65536.0F;
      l = this.reader.readUInt32();
      this.header.creator = l;
      this.header.profileId = this.reader.readBytes(16);
      this.header.reserved = this.reader.readBytes(28);
      // The magic value is checked only after the whole header is read, so a bad stream is
      // consumed up to byte 128 before the exception.
      if(this.header.magic != 1633907568L) {
         throw new InvalidProfileException();
      } else {
         this.tags.clear();
         // One TagEntry is reused for every directory record. Each slot is given
         // entry.duplicate(), because the shared object is overwritten on the next pass.
         TagEntry entry = new TagEntry();
         l = this.reader.readUInt32();
         // With 10 tags the directory ends at 132 + 120 = 252 bytes, so a declared size below 252
         // is rejected. A count of 0 skips the check.
         long tagCount = l & 4294967295L;
         // each tag table entry takes 12 bytes after the 128-byte header and the 4-byte count
         if(tagCount > 0L && tagCount * 12L + 132L > (this.header.size & 4294967295L)) {
            throw new InvalidProfileException();
         }

         for(long i = 0L; i < tagCount; ++i) {
            entry.signature = (int)this.reader.readUInt32();
            entry.offset = this.reader.readUInt32();
            entry.size = this.reader.readUInt32();
            this.tags.addItem(new TagSlot(entry.duplicate()));
         }

      }
   }

   public final void release() {
      this.reader = null;
   }

   public final IccHeader getHeader() {
      return this.header;
   }

   public final TagType getTag(int signature) {
      TagSlot tagSlot = null;
      // The linear search takes the first slot whose signature matches, and null means the tag is
      // absent.
      Iterator iterator = this.tags.iterator();

      while(iterator.hasNext()) {
         TagSlot candidate = (TagSlot)iterator.next();
         if(candidate.getEntry().signature == signature) {
            tagSlot = candidate;
            break;
         }
      }

      if(tagSlot == null) {
         return null;
      } else {
         // tags are parsed lazily on first request
         if(tagSlot.getTag() == null) {
            // The type signature is peeked, then the reader seeks back so that read() starts at
            // the tag's own signature, which Lut8Type.read reads and checks itself.
            this.reader.seek(tagSlot.getEntry().offset);
            int typeSignature = (int)this.reader.readUInt32();
            TagType tag = TagType.create(typeSignature);
            this.reader.seek(tagSlot.getEntry().offset);
            tag.read(this.reader);
            LutBase lutBase;
            // For these tag signatures a LutBase gets its range from the header: the first group
            // passes colorSpace then pcs, the second the reverse. Other tags are cached unchanged.
            switch(tagSlot.getEntry().signature) {
            case 1093812784:
            case 1093812785:
            case 1093812786:
               if(tag instanceof LutBase) {
                  lutBase = (LutBase)tag;
                  lutBase.setRange(this.header.colorSpace, this.header.pcs);
               }
               break;
            case 1110589744:
            case 1110589745:
            case 1110589746:
               if(tag instanceof LutBase) {
                  lutBase = (LutBase)tag;
                  lutBase.setRange(this.header.pcs, this.header.colorSpace);
               }
            }

            tagSlot.setTag(tag);
         }

         return tagSlot.getTag();
      }
   }
}

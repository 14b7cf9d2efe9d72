/*
 * Records one tag's location as a signature, a data offset and a size. duplicate builds a fresh
 * entry through copyTo, and copy and clone both return that copy. equals compares all three
 * fields.
 */
package color.icc;

import app.array2.ObjectUtil;
import app.encoding.TextBuilder;
import css.values.Copyable;

final class TagEntry extends Copyable<TagEntry> {
   /**
    * Tag signature.
    */
   public int signature;
   /**
    * Data offset.
    */
   public long offset;
   /**
    * Data size.
    */
   public long size;

   public TagEntry() {
   }

   public final void copyTo(final TagEntry other) {
      other.signature = signature;
      other.offset = offset;
      other.size = size;
   }

   public final TagEntry duplicate() {
      TagEntry clone = new TagEntry();
      copyTo(clone);
      return clone;
   }

   @Override
   public final Object copy() {
      return duplicate();
   }

   @Override
   public final Object clone() {
      return duplicate();
   }
   
   @Override
   public final boolean equals(Object value) {
      if(ObjectUtil.isSame(null, value)) {
         return false;
      }
      if(ObjectUtil.isSame(this, value)) {
         return true;
      }
      if(!(value instanceof TagEntry)) {
         return false;
      }
      TagEntry data = (TagEntry)value;
      // Entries are equal only when the signature, offset and size all match.
      return data.signature == signature &&
         data.offset == offset && 
         data.size == size;
   }

   /**
    * Returns a text form of the record.
    */
   @Override
   public final String toString() {
      TextBuilder info = new TextBuilder();
      info.appendFormat("[TagSignature={0};", signature);
      info.appendFormat(" Offset={0};", offset);
      info.appendFormat(" Size={0}]", size);
      return info.toString();
   }

   @Override
   public final void assign(Object value) {
      // Writes this entry's fields into value rather than reading from it. A value that is not a
      // TagEntry throws ClassCastException.
      copyTo((TagEntry)value);
   }
}

package color.icc;

import app.array2.ObjectUtil;
import app.encoding.TextBuilder;
import css.values.Copyable;

final class DictLookup extends Copyable<DictLookup> {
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

   public DictLookup() {
   }

   public final void copyTo(final DictLookup other) {
      other.signature = signature;
      other.offset = offset;
      other.size = size;
   }

   public final DictLookup duplicate() {
      DictLookup clone = new DictLookup();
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
      if(!(value instanceof DictLookup)) {
         return false;
      }
      DictLookup data = (DictLookup)value;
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
      copyTo((DictLookup)value);
   }
}

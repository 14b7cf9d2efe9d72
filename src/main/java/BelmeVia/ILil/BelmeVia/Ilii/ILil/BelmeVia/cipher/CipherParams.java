/*
 * Holds eight byte-array fields and gives them value semantics. copy, clone and duplicateObject
 * all build a new instance through copyInto. equals and hashCode walk the fields in one fixed
 * order: 1, 2, 4, 3, 8, 7, 5, 6. Only six fields carry FontFieldTag, yet blob5 and blob6 take part
 * in copying, equality and hashing like the rest.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import java.util.Arrays;

import image.png.util.Registered;
import app.array2.FontFieldTag;
import app.array2.ObjectUtil;
import css.values.Copyable;

@Registered
public class CipherParams extends Copyable<CipherParams> {
   /**
    * LOCK starts true and is private with no writer in this class. While it stays true, equals
    * takes the comparison branch for every argument, including null.
    */
   private static boolean LOCK = true;
   @FontFieldTag
   public byte[] blob1;
   @FontFieldTag
   public byte[] blob2;
   @FontFieldTag
   public byte[] blob3;
   @FontFieldTag
   public byte[] blob4;
   public byte[] blob5;
   public byte[] blob6;
   @FontFieldTag
   public byte[] blob7;
   @FontFieldTag
   public byte[] blob8;

   @Override
   public Object duplicateObject() {
      // Returns a new instance, never this one.
      return this.copy();
   }

   @Override
   public void copyTo(Object dst) {
      // Throws ClassCastException when dst is not a CipherParams.
      this.copyInto((CipherParams) dst);
   }

   public CipherParams copy() {
      // Starts from a fresh instance with null fields, then assigns every field from this one.
      CipherParams object = new CipherParams();
      this.copyInto(object);
      return object;
   }

   @Override
   public boolean equals(Object obj) {
      if (LOCK || obj != null) {
         // A null argument gives false, the same reference gives true and another type gives
         // false, all before any field is read.
         if (ObjectUtil.isSame(null, obj)) {
            return false;
         } else if (ObjectUtil.isSame(this, obj)) {
            return true;
         } else if (!(obj instanceof CipherParams)) {
            return false;
         } else {
            CipherParams other = (CipherParams) obj;
            // Compares fields pairwise with ObjectUtil.equalsSafe in hashCode's order. The first
            // mismatch returns false, and blob6 decides the result only when all the others match.
            return !ObjectUtil.equalsSafe(other.blob1, this.blob1)
                    ? false
                    : (
                    !ObjectUtil.equalsSafe(other.blob2, this.blob2)
                            ? false
                            : (
                            !ObjectUtil.equalsSafe(other.blob4, this.blob4)
                                    ? false
                                    : (
                                    !ObjectUtil.equalsSafe(other.blob3, this.blob3)
                                            ? false
                                            : (
                                            !ObjectUtil.equalsSafe(other.blob8, this.blob8)
                                                    ? false
                                                    : (
                                                    !ObjectUtil.equalsSafe(other.blob7, this.blob7)
                                                            ? false
                                                            : (
                                                            !ObjectUtil.equalsSafe(other.blob5, this.blob5)
                                                                    ? false
                                                                    : ObjectUtil.equalsSafe(other.blob6, this.blob6)
                                                            )
                                                    )
                                            )
                                    )
                            )
                    );
         }
      } else {
         throw new AssertionError();
      }
   }

   @Override
   public int hashCode() {
      // Multiplies the running value by 31 before adding each field's Arrays.hashCode, and a null
      // field adds 0.
      int hash = 0;
      hash = 31 * hash + (this.blob1 == null ? 0 : Arrays.hashCode(this.blob1));
      hash = 31 * hash + (this.blob2 == null ? 0 : Arrays.hashCode(this.blob2));
      hash = 31 * hash + (this.blob4 == null ? 0 : Arrays.hashCode(this.blob4));
      hash = 31 * hash + (this.blob3 == null ? 0 : Arrays.hashCode(this.blob3));
      hash = 31 * hash + (this.blob8 == null ? 0 : Arrays.hashCode(this.blob8));
      hash = 31 * hash + (this.blob7 == null ? 0 : Arrays.hashCode(this.blob7));
      hash = 31 * hash + (this.blob5 == null ? 0 : Arrays.hashCode(this.blob5));
      return 31 * hash + (this.blob6 == null ? 0 : Arrays.hashCode(this.blob6));
   }

   /**
    * Assigns references rather than copies of the arrays, so dst and this share the same byte
    * arrays afterwards. Writing into one changes the other, and dst's previous arrays are dropped.
    */
   public void copyInto(CipherParams dst) {
      dst.blob1 = this.blob1;
      dst.blob2 = this.blob2;
      dst.blob4 = this.blob4;
      dst.blob3 = this.blob3;
      dst.blob8 = this.blob8;
      dst.blob7 = this.blob7;
      dst.blob5 = this.blob5;
      dst.blob6 = this.blob6;
   }

   @Override
   public Object clone() {
      // Never calls super.clone, so Object's Cloneable check does not run and the result is the
      // shallow copy from copy().
      return this.copy();
   }
}

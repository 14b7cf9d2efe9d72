/*
 * Base for items identified by a short code: equals and hashCode depend only on that code, and
 * toString returns the subclass's describe text.
 */
package app.model.node;

import app.array2.ObjectsUtil;
import css.values.ComponentLookup;

public abstract class CodedItem {
   private short code;

   protected CodedItem(short theCode) {
      this.code = theCode;
   }

   public short getCode() {
      return this.code;
   }

   @Override
   public boolean equals(Object obj) {
      return this.isSameAs(ComponentLookup.castTo(obj, CodedItem.class));
   }

   @Override
   public int hashCode() {
      // The short code widens directly to the hash, in line with code-only equality.
      return this.code;
   }

   /**
    * When the argument is neither null nor this same object, only the codes are compared, so
    * different subclasses sharing a code compare equal.
    */
   protected boolean isSameAs(CodedItem n) {
      if (ObjectsUtil.isSame(null, n)) {
         return false;
      } else if (ObjectsUtil.isSame(this, n)) {
         return true;
      } else {
         return this.code == n.code;
      }
   }

   @Override
   public String toString() {
      return this.describe();
   }

   public abstract String describe();

   /**
    * The item as CSS text; by default its describe text.
    */
   public String toCss() {
      return this.describe();
   }
}

/*
 * CodedItem fixed at code 1 that adds a short kind; equals compares only kinds, so any two
 * TypedItems with the same kind match. hashCode is inherited and is 1 for all of them.
 */
package app.model.node;

public abstract class TypedItem extends CodedItem {
   private short kind;

   protected TypedItem(short itemKind) {
      super((short)1);
      this.kind = itemKind;
   }

   public abstract String getTitle();

   public abstract float measure(short value);

   @Override
   public boolean equals(Object obj) {
      return obj == null ? false : (!(obj instanceof TypedItem) ? false : this.kind == ((TypedItem)obj).kind);
   }

   public short getKind() {
      return this.kind;
   }
}

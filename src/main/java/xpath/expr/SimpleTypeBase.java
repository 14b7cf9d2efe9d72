/*
 * Abstract base holding a document context and an int state, which setState stores and
 * getStateBits or getStateCode return unchanged. Subclasses supply validity, completeness and
 * resolution from two strings.
 */
package xpath.expr;

abstract class SimpleTypeBase {
   /**
    * One shared instance, built with a null argument, handed out by getEmptyList.
    */
   static ResultList EMPTY_LIST = new ResultList(null);
   private int state;
   DocumentContext document;

   public SimpleTypeBase(DocumentContext document) {
      this.document = document;
   }

   public static ResultList getEmptyList() {
      return EMPTY_LIST;
   }

   abstract boolean checkValid();

   final void setState(int state) {
      this.state = state;
   }

   public abstract boolean isComplete();

   public abstract SimpleTypeBase resolve(String first, String second);

   final int getStateBits() {
      return this.state;
   }

   public final int getStateCode() {
      return this.getStateBits();
   }
}

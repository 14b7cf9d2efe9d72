/*
 * Node wrapper created only through of; its kind is computed once from the wrapped item at
 * construction.
 */
package app.svg.model;

import app.arrays.TypeUtil;
import app.model.node.CodedItem;

public class ElementNode extends BaseNode {
   private final int kind = TypeUtil.kindOf(this.unwrap().measure((short)1), 13);

   private ElementNode(CodedItem fret) {
      super(fret);
   }

   public static ElementNode of(CodedItem fret) {
      return new ElementNode(fret);
   }
}

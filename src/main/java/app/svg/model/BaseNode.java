/*
 * Base for model nodes wrapping a CodedItem; unwrap casts it to NodeHandle, and toString delegates
 * to its describe.
 */
package app.svg.model;

import app.css.value.NodeHandle;
import app.model.node.CodedItem;

public abstract class BaseNode {
   private CodedItem wrapped;

   protected BaseNode(CodedItem wrapped) {
      this.wrapped = wrapped;
   }

   final NodeHandle unwrap() {
      return (NodeHandle)this.wrapped;
   }

   @Override
   public String toString() {
      return this.wrapped.describe();
   }
}

/*
 * Base for operator nodes that carry an optional PdfNamed argument as a single child called Name;
 * subclasses fix the operator string.
 */
package color.model;

import app.codec.number.PdfNamed;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;

abstract class NamedColor extends TreeNode {
   protected NamedColor(PdfNamed name, String operator) {
      super(operator, false);
      this.addChild(new PdfValue("Name", name));
   }

   protected NamedColor(String operator) {
      super(operator, false);
   }
}

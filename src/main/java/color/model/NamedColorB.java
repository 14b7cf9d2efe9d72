/*
 * Binds NamedColor to PdfOperators.NAMED_COLOR_B; the no-argument form leaves the node without a
 * Name child.
 */
package color.model;

import app.codec.number.PdfNamed;
import app.pdf.operators.PdfOperators;

public class NamedColorB extends NamedColor {
   public NamedColorB() {
      super(PdfOperators.NAMED_COLOR_B);
   }

   public NamedColorB(PdfNamed name) {
      super(name, PdfOperators.NAMED_COLOR_B);
   }
}

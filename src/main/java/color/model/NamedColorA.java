/*
 * Binds NamedColor to PdfOperators.NAMED_COLOR_A; the no-argument form leaves the node without a
 * Name child.
 */
package color.model;

import app.codec.number.PdfNamed;
import app.pdf.operators.PdfOperators;

public class NamedColorA extends NamedColor {
   public NamedColorA() {
      super(PdfOperators.NAMED_COLOR_A);
   }

   public NamedColorA(PdfNamed name) {
      super(name, PdfOperators.NAMED_COLOR_A);
   }
}

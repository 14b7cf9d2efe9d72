/*
 * Node for PdfOperators.COLOR_ALT that is empty or gets one child per iterated value, named by
 * position in ColorBase.
 */
package color.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;

public class ColorAlt extends ColorBase {
   public ColorAlt() {
      super(PdfOperators.COLOR_ALT);
   }

   public ColorAlt(ResettableIterable values) {
      super(values, PdfOperators.COLOR_ALT);
   }
}

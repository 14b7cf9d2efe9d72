/*
 * Node for PdfOperators.DEFAULT_COLOR that is either empty or holds one child per iterated value,
 * named c0, c1, ... by ColorBase.
 */
package color.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;

public class DefaultColor extends ColorBase {
   public DefaultColor() {
      super(PdfOperators.DEFAULT_COLOR);
   }

   public DefaultColor(ResettableIterable values) {
      super(values, PdfOperators.DEFAULT_COLOR);
   }
}

/*
 * Node for PdfOperators.COLOR_VALUES that is either empty or has one positional child per iterated
 * value, built by ColorBase.
 */
package color.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;

public class ColorValues extends ColorBase {
   public ColorValues() {
      super(PdfOperators.COLOR_VALUES);
   }

   public ColorValues(ResettableIterable values) {
      super(values, PdfOperators.COLOR_VALUES);
   }
}

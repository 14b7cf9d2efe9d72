/*
 * Node for PdfOperators.COLOR_LIST that starts empty or gets one child per value of the iterable,
 * named c0, c1, ... by ColorBase.
 */
package color.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;

public class ColorList extends ColorBase {
   public ColorList() {
      super(PdfOperators.COLOR_LIST);
   }

   public ColorList(ResettableIterable values) {
      super(values, PdfOperators.COLOR_LIST);
   }
}

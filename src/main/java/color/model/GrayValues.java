/*
 * Builds a PdfOperators.GRAY_VALUES node from one gray level stored as child G, or from any
 * iterable whose values become children c0, c1, ... in order.
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class GrayValues extends ColorBase {
   public GrayValues() {
      super(PdfOperators.GRAY_VALUES);
   }

   public GrayValues(double gray) {
      this();
      this.addChild(new PdfValue("G", PdfObjectFactory.createNumber(gray)));
   }

   public GrayValues(ResettableIterable values) {
      super(values, PdfOperators.GRAY_VALUES);
   }
}

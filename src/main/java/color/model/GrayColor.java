/*
 * Builds a PdfOperators.GRAY_COLOR node either from a single gray level stored as child G or from
 * arbitrary values that ColorBase names c0, c1, ...
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class GrayColor extends ColorBase {
   public GrayColor() {
      super(PdfOperators.GRAY_COLOR);
   }

   public GrayColor(double gray) {
      this();
      this.addChild(new PdfValue("G", PdfObjectFactory.createNumber(gray)));
   }

   public GrayColor(ResettableIterable values) {
      super(values, PdfOperators.GRAY_COLOR);
   }
}

/*
 * Builds a PdfOperators.RGB_VALUES node with R, G and B number children in that order.
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class RgbValues extends ColorBase {
   public RgbValues() {
      super(PdfOperators.RGB_VALUES);
   }

   /**
    * Unlike RgbColor, this accepts components outside [0, 1] without a check.
    */
   public RgbValues(double red, double green, double blue) {
      this();
      this.addChild(new PdfValue("R", PdfObjectFactory.createNumber(red)));
      this.addChild(new PdfValue("G", PdfObjectFactory.createNumber(green)));
      this.addChild(new PdfValue("B", PdfObjectFactory.createNumber(blue)));
   }
}

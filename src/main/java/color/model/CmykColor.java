/*
 * Builds a color operator node for PdfOperators.CMYK_COLOR whose children are the four components,
 * named C, M, Y and K and added in that order.
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class CmykColor extends ColorBase {
   public CmykColor() {
      super(PdfOperators.CMYK_COLOR);
   }

   /**
    * Components are not range-checked here, unlike RgbColor.
    */
   public CmykColor(double cyan, double magenta, double yellow, double black) {
      this();
      this.addChild(new PdfValue("C", PdfObjectFactory.createNumber(cyan)));
      this.addChild(new PdfValue("M", PdfObjectFactory.createNumber(magenta)));
      this.addChild(new PdfValue("Y", PdfObjectFactory.createNumber(yellow)));
      this.addChild(new PdfValue("K", PdfObjectFactory.createNumber(black)));
   }
}

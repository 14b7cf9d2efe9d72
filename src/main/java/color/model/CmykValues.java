/*
 * Builds a PdfOperators.CMYK_VALUES node with four numeric children named C, M, Y and K, added in
 * that order.
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class CmykValues extends ColorBase {
   public CmykValues() {
      super(PdfOperators.CMYK_VALUES);
   }

   /**
    * No range check is made, and each double goes through PdfObjectFactory.createNumber.
    */
   public CmykValues(double cyan, double magenta, double yellow, double black) {
      this();
      this.addChild(new PdfValue("C", PdfObjectFactory.createNumber(cyan)));
      this.addChild(new PdfValue("M", PdfObjectFactory.createNumber(magenta)));
      this.addChild(new PdfValue("Y", PdfObjectFactory.createNumber(yellow)));
      this.addChild(new PdfValue("K", PdfObjectFactory.createNumber(black)));
   }
}

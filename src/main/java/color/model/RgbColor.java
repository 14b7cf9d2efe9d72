/*
 * Builds a PdfOperators.RGB_COLOR node holding R, G and B children and rejects any component
 * outside the closed range [0, 1].
 */
package color.model;

import pdf.factory.PdfObjectFactory;
import app.arrays.ArgumentOutOfRangeException;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;

public class RgbColor extends ColorBase {
   public RgbColor() {
      super(PdfOperators.RGB_COLOR);
   }

   public RgbColor(double red, double green, double blue) {
      this();
      // Bounds are inclusive, so 0.0 and 1.0 pass, while red = 1.2 or blue = -0.1 throws before
      // any child is added.
      if (!(red > 1.0) && !(red < 0.0) && !(green > 1.0) && !(green < 0.0) && !(blue > 1.0) && !(blue < 0.0)) {
         this.addChild(new PdfValue("R", PdfObjectFactory.createNumber(red)));
         this.addChild(new PdfValue("G", PdfObjectFactory.createNumber(green)));
         this.addChild(new PdfValue("B", PdfObjectFactory.createNumber(blue)));
      } else {
         throw new ArgumentOutOfRangeException("component", "Arguments should lies in interval [0, 1]");
      }
   }
}

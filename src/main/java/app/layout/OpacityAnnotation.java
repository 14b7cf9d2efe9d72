/*
 * Annotation base whose getStrokeOpacity reads the dictionary's CA number, with 1.0 as the default
 * value.
 */
package app.layout;

import app.codec.number.PdfStringModel;
import app.document.model.PdfHelper;

public abstract class OpacityAnnotation extends PdfAnnotation
{
  OpacityAnnotation(PdfStringModel annotDic, SignatureContext reader)
  {
    super(annotDic, reader);
  }

  public double getStrokeOpacity() {
    return PdfHelper.getNumber(getDict(), "CA", 1.0D);
  }

}

/*
 * Annotation that adds only a constructor to PdfAnnotation.
 */
package app.layout;

import app.codec.number.PdfStringModel;

final class SimpleNode extends PdfAnnotation
{
  SimpleNode(PdfStringModel annotDic, SignatureContext reader)
  {
    super(annotDic, reader);
  }
}

/*
 * Abstract font base that only forwards the font dictionary and signature context to
 * OpacityAnnotation.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public abstract class FontBase extends OpacityAnnotation
{
	FontBase(PdfStringModel fontDict, SignatureContext signatureContext)
	{
		super(fontDict, signatureContext);
	}
}

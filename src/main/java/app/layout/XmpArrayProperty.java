/*
 * Binds a PdfStringModel node and signature context to BaseElement, adding no behavior.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class XmpArrayProperty extends app.layout.BaseElement
{
	XmpArrayProperty(PdfStringModel node, SignatureContext signatureContext)
	{
		super(node, signatureContext);
	}

}

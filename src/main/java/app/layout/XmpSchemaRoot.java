/*
 * Wraps a PdfStringModel node as a PdfObjectWrapper and adds nothing.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class XmpSchemaRoot extends PdfObjectWrapper
{
	XmpSchemaRoot(PdfStringModel node)
	{
		super(node);
	}

}

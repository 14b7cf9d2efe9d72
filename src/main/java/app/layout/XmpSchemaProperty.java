/*
 * A text field appearance that, after the base update, redraws its field value into the normal
 * appearance stream.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class XmpSchemaProperty extends app.layout.TextFieldAppearance
{
	XmpSchemaProperty(PdfStringModel node, SignatureContext signatureContext)
	{
		super(node, signatureContext);
	}

	@Override
	final void onAppearanceUpdate(PdfAnnotation parentNode)
	{
		super.onAppearanceUpdate(parentNode);
		if (getFieldValue() != null)
		{
			// Rewrites the normal appearance stream's content and then draws the field value into it
			FormXObject appearance = parentNode.getAppearance().get("N");
			DataCollectors.ToDataCollector toDataCollector = new DataCollectors.ToDataCollector();
			NodeCollector nodeCollector = new NodeCollector(toDataCollector);
			appearance.getContent().visit(nodeCollector);
			// The text strings the base update showed are removed before rendering, so the value
			// is shown once, by the inlines; nothing is redrawn when the field value is null.
			appearance.getContent().truncate(nodeCollector.getCollected());
			TextInlines inlines = new TextInlines(getFieldValue());
			inlines.render(appearance);
		}
	}

}

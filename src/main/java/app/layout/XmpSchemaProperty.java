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
			appearance.getContent().accept(nodeCollector);
			// Content is replaced with the collected items before rendering, so the text is added
			// to those items, not to the previous content; nothing is redrawn when the field value
			// is null.
			appearance.getContent().setItems(nodeCollector.getResult());
			TextInlines inlines = new TextInlines(getFieldValue());
			inlines.render(appearance);
		}
	}

}

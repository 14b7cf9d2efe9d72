/*
 * Serializes a clickable rectangle as a PDF /Annot dictionary of subtype /Link, with an optional
 * action. The rectangle is copied when the object is built. resolve binds any page or named
 * destination inside the action and then writes the object through writeTo.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.collections.CompareInfo;
import app.arrays.TypeUtil;
import pdf.action.model.NamedDestAction;
import pdf.action.model.PageDestAction;
import pdf.action.model.PdfAction;
import pdf.action.model.PdfFont;

final class LinkAnnotation extends PdfObject implements ResolvableObject {

	/**
	 * Starts from a copy of the default rectangle, so the caller's bounds are copied into an
	 * instance this object holds by itself.
	 */
	private final FloatRect rect=FloatRect.DEFAULT.copyRect();

	private final PdfAction action;

	LinkAnnotation(DocumentContext context, FloatRect bounds, PdfAction action) {
		super(context);
		bounds.copyInto(this.rect);
		this.action=action;
	}

	@Override
	public final void writeTo(PdfWriter pdf) {
		pdf.beginObject(this);
		pdf.writeDictStart();
		pdf.writeNameValue("/Type", "/Annot");
		pdf.writeNameValue("/Subtype", "/Link");
		if (context.isSerializerReady())
			pdf.writeNameInt("/F", 28);
		pdf.writeNamedFloats4("/Rect", this.rect.copyRect());
		if (!context.getSerializer().isCompressed())
			pdf.writeNameValue("/BS", "<</Type/Border/S/S/W 0>>");
		PdfAction tryActionRef=this.action;
		if (tryActionRef!=null) {
			tryActionRef.writeTo(pdf);
		}
		pdf.writeDictEnd();
		pdf.endObject();
	}

	@Override
	public final void resolve(PdfWriter pdf, CompareInfo named, CompareInfo page) {
		if (action!=null) {
			// Each kind of destination is looked up on its own. Page destinations resolve against
			// the page table and named ones against the name table.
			PdfFont dest=TypeUtil.applyStyleName(action, PageDestAction.class);
			if (dest!=null)
				dest.resolve(page);
			dest=TypeUtil.applyStyleName(action, NamedDestAction.class);
			if (dest!=null)
				dest.resolve(named);
		}
		this.writeTo(pdf);
	}
}

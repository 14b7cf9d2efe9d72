/*
 * Collects interactive form fields keyed by field name, together with the fonts they use, and then
 * serializes them. The three add methods wrap a layout node or label in a field object bound to a
 * page and pass it through addEntry, which rejects duplicate names. addFont builds a font through
 * the font manager and files it under its resource name. writeTo emits the form dictionary,
 * holding a Fields array of references and a /DR font dictionary, and then writes each field as
 * its own object.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.chart.layout.LabelSet;
import app.chart.layout.SizedNode;
import app.chart.layout.TextLabel2;
import app.collections.SortedList;
import app.encoding.TextBuilder;
import canvas.model.DefaultAttributes;
import drawing.paint.MeasuredFont;
import java.util.Iterator;
import psd.error.ArgumentException;

// Form dictionary: the document's form fields plus the fonts they share as default resources.
final class AcroForm extends PdfObject {
	private final SortedList fields;
	private final SortedList fonts;

	AcroForm(DocumentContext context) {
		super(context);
		this.fields = new SortedList();
		this.fonts = new DefaultAttributes();
	}

	/**
	 * Field names key the map, so a second field with a name already present makes this throw
	 * ArgumentException.
	 */
	private void addEntry(AbstractFormField field) {
		field.getDocument().addFormWidget(field);
		if (this.fields.containsKeyChecked(field.getFieldName())) {
			throw new ArgumentException("Names must be unique.");
		}

		this.fields.replaceEntry(field.getFieldName(), field);
	}

	@Override
	public final void writeTo(PdfWriter writer) {
		writer.beginObject(this);

		writer.writeDictStart();

		TextBuilder builder = new TextBuilder();
		builder.append("[ ");
		// Values come out in the order the list holds them, and each field adds its reference plus
		// a space, so the array text has the shape "[ ref1 ref2  ]".
		Iterator iterator = this.fields.getValues().iterator();

		while (iterator.hasNext()) {
			AbstractFormField field = (AbstractFormField) iterator.next();
			builder.append(field.getReference());
			builder.append(" ");
		}

		builder.append(" ]");
		writer.writeNameValue("/Fields", builder.toString());
		this.writeFonts(writer, "/DR");
		writer.writeDictEnd();
		writer.endObject();
		// Fields are written only after endObject closes the form dictionary, so each field
		// becomes its own object rather than being nested inside the form's.
		iterator = this.fields.getValues().iterator();

		while (iterator.hasNext()) {
			AbstractFormField field = (AbstractFormField) iterator.next();
			field.writeTo(writer);
		}

	}

	public final void addChildField(SizedNode node, Page page) {
		this.addEntry(new CheckboxAppearance(page, node));
	}

	public final void addLinkField(LabelSet set, Page page) {
		this.addEntry(new TextFieldAppearance(page, set));
	}

	/**
	 * The text flags follow the document options, and the font is stored under the same resource name
	 * that writeFonts later emits for it.
	 */
	final PdfFont addFont(MeasuredFont font) {
		PdfFont pdfFont = this.getContext().getDocumentInfo().getGraphicsStateResource(font, true,
				this.getContext().getSerializer().getCompressionLevel());
		this.fonts.putEntry(pdfFont.getStoredResourceName(), pdfFont);
		return pdfFont;
	}

	final void writeFonts(PdfObjectWriter writer, String name) {
		// With no fonts the whole named entry is omitted instead of being written as an empty
		// dictionary.
		if (this.fonts.size() != 0) {
			writer.writeString(name);
			writer.writeDictStart();
			writer.writeString("/Font");
			writer.writeDictStart();
			Iterator iterator = this.fonts.getValues().iterator();

			while (iterator.hasNext()) {
				PdfObject font = (PdfObject) iterator.next();
				// Each entry maps the slash-prefixed resource name to the font's reference, so a
				// resource named F1 is written as "/F1" followed by its reference.
				writer.writeNameValue(
						StringUtils2.formatInvariant("/{0}",
								font.getStoredResourceName()),
						font.getReference());
			}

			writer.writeDictEnd();
			writer.writeDictEnd();
		}
	}

	public final void addOptionField(TextLabel2 option, Page page) {
		this.addEntry(new TextFieldWidget(page, option));
	}
}

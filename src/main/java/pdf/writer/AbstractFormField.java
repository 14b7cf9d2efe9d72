/*
 * Base for PDF form field widget annotations on a page. The constructor snapshots an element's
 * name, location, visibility and bounds. writeTo writes the common annotation keys, calls the
 * subclass hooks getFieldType and writeTypeSpecific inside the dictionary, and calls writeExtras
 * after the object is closed. The static helpers emit content-stream operators for text position,
 * color, bordered boxes, text matrices and shown strings. writeFont and fontResourceName resolve
 * fonts through the context's shared page settings.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.chart.layout.Element2;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;

abstract class AbstractFormField extends PdfObject
{

	private int flags;

	private final FloatPoint location = FloatPoint.ZERO.duplicate();

	private boolean visible = true;

	private FloatRect rect = FloatRect.DEFAULT.copyRect();

	private final String fieldName;

	protected final Page document;

	protected AbstractFormField(Page document, Element2 field)
	{
		super(document.getContext());
		// The object number is appended to the element name, so an element named Name on object 12
		// yields the field name Name_12.
		fieldName = StringUtils2.formatInvariant("{0}_{1}", field.getName(),
				getObjectNumber());
		FloatPoint oldLocation = field.getLocation();
		oldLocation.copyTo(location);
		visible = field.isVisible();
		FloatRect fieldRect = field.getBounds();
		fieldRect.copyInto(rect);
		this.document = document;
	}

	/**
	 * Writes a text positioning operator to the PDF document, with a zero
	 * horizontal offset.
	 * 
	 * posY vertical offset of the text origin.
	 */
	protected static void writeTextOrigin(PdfObjectWriter writer, float posX,
			float posY)
	{
		writer.writeSpace();
		writer.writeFloat(0.0f);
		writer.writeSpace();
		writer.writeFloat(posY);
		writer.writeString(" Td ");
	}

	/**
	 * Writes content-stream operators to set the fill color space and color to
	 * the specified RGB color.
	 */
	protected static void writeColor(PdfObjectWriter writer, ArgbColor color)
	{
		writer.writeString(PdfObjectWriter.rgbText(color));
		writer.writeString(" rg ");
	}

	/**
	 * Writes the content stream operators needed to draw a rectangular border
	 * with a solid fill to the document.
	 */
	protected static void writeBorderBox(PdfObjectWriter writer, FloatRect rect)
	{

		// Fills the rectangle with gray 0, which is black, then fills a second rectangle with gray
		// 1, which is white. The second rectangle starts one unit in from the low corner and is
		// two units smaller in width and height, so black shows only where the white does not
		// cover it.
		writer.writeString("0 g ");

		writer.writeFloat(rect.getMinX());
		writer.writeSpace();
		writer.writeFloat(rect.getMinY());
		writer.writeSpace();
		writer.writeFloat(rect.getWidth());
		writer.writeSpace();
		writer.writeFloat(rect.getHeight());
		writer.writeString(" re f ");

		writer.writeString("1 g ");

		writer.writeFloat(rect.getMinX() + 1.0f);
		writer.writeSpace();
		writer.writeFloat(rect.getMinY() + 1.0f);
		writer.writeSpace();
		writer.writeFloat(rect.getWidth() - 2.0f);
		writer.writeSpace();
		writer.writeFloat(rect.getHeight() - 2.0f);
		writer.writeString(" re f ");
	}

	/**
	 * Writes a text matrix to the PDF document.
	 * 
	 * baseline Baseline position of the left string.
	 */
	protected static void writeTextMatrix(PdfObjectWriter writer, float baseline)
	{
		// The matrix 1 0 0 1 2 y is an unscaled translation that places text 2 units in from the
		// left, at the given baseline.
		writer.writeString("1 0 0 1 2 ");
		writer.writeFloat(baseline);
		writer.writeString(" Tm ");
	}

	/**
	 * Writes a text show operator to the PDF document.
	 */
	protected static void writeCaption(PdfObjectWriter writer, String text,
			PdfFont font)
	{
		// TextField fonts encode the text themselves. Any other font is cast to TrueTypeFont,
		// which throws ClassCastException if it is not one.
		TextField textField = TypeUtil.cast(font, TextField.class);
		if (textField != null)
		{
			writer.writeString("(");
			textField.writeText(text, writer);
		}
		else
		{
			TrueTypeFont trueType = (TrueTypeFont) font;
			writer.writeString("(");
			trueType.writeString(text);
			writer.writeEscapedString(text);
		}
		writer.writeString(") Tj ");
	}

	/**
	 * Returns the page this field belongs to.
	 */
	final Page getDocument()
	{
		return document;
	}

	/**
	 * Returns the calculated PDF flags for this object.
	 */
	protected int computeFlags()
	{
		// Hidden fields give 1 and visible ones give 0; writeTo ORs this value into flags.
		if (visible)
		{
			return 0;
		}
		return 1;
	}

	/**
	 * Writes form attributes to a document.
	 */
	@Override
	public void writeTo(PdfWriter writer)
	{
		writer.setEncryptor(createObjectKey());
		writer.beginObject(this);
		writer.writeDictStart();
		writer.writeNameValue("/Type", "/Annot");
		writer.writeNameValue("/Subtype", "/Widget");
		writer.writeNameValue("/P", document.getReference());
		writer.writeNameValue("/FT", BlockCore.fieldTypeName(getFieldType()));
		// In the PDF annotation flags, bit value 4 is the print flag.
		writer.writeNameInt("/F", 4);
		// Flips Y into PDF page space, which grows upward: on a page of height 800, a field at y
		// 100 with height 20 is written at 680.
		FloatRect invertedRect = new FloatRect(rect.getX(),
				document.getHeight() - rect.getY() - rect.getHeight(), rect.getWidth(),
				rect.getHeight()).copyRect();
		writer.writeNamedFloats4("/Rect", invertedRect);
		
		// The OR accumulates into the field, so a bit set on one writeTo call stays set on later
		// calls. /Ff is omitted while flags is zero.
		flags |= computeFlags();
		if (flags != 0)
		{
			writer.writeNameInt("/Ff", flags);
		}
		writer.writeNameTextString("/T", fieldName);
		writeTypeSpecific(writer);
		writer.writeDictEnd();
		writer.endObject();
		// Runs after endObject so that any extra objects land outside this field's dictionary.
		writeExtras(writer);
	}

	/**
	 * Writes a font to the PDF document.
	 * 
	 * font Draw description of the font to write.
	 * 
	 * return The font used.
	 */
	protected final PdfFont writeFont(PdfObjectWriter writer, MeasuredFont font)
	{
		// Emits "/name size Tf ", where name is the font's stored resource name in the shared page
		// settings, and returns that font for later text encoding.
		writer.writeString("/");
		AcroForm pageSettings = context.getPageSettings();
		PdfFont pdfFont = pageSettings.addFont(font);
		String resourceName = pdfFont.getStoredResourceName();
		writer.writeString(resourceName);
		writer.writeSpace();
		writer.writeFloat(font.getSize());
		writer.writeString(" Tf ");
		return pdfFont;
	}

	/**
	 * Returns a PDF string which sets the fill color and the given font.
	 */
	protected final String fontResourceName(MeasuredFont font,
			ArgbColor fontColor)
	{
		// Does the same font lookup as writeFont, but returns the operators as a string with the
		// rg fill color in front instead of writing them.
		AcroForm pageSettings = context.getPageSettings();
		PdfFont pdfFont = pageSettings.addFont(font);
		String fontDescription = StringUtils2.formatInvariant(
				"{0} rg /{1} {2} Tf ", PdfObjectWriter.rgbText(fontColor),
				pdfFont.getStoredResourceName(),
				PdfObjectWriter.formatReal(font.getSize()));
		return fontDescription;
	}

	/**
	 * Returns the field type index, as mapped by
	 * {@link BlockCore#fieldTypeName(int)}.
	 */
	protected abstract int getFieldType();

	/**
	 * Writes type-specific attributes to a document.
	 */
	protected abstract void writeTypeSpecific(PdfWriter document);

	/**
	 * Copies the given rectangle into this field's rectangle.
	 */
	final void linkRect(FloatRect rect)
	{
		rect.copyInto(this.rect);
	}

	final String getFieldName()
	{
		return fieldName;
	}

	/**
	 * Writes data streams or other objects that follow the field object.
	 */
	protected abstract void writeExtras(PdfWriter writer);

	final FloatRect getRect()
	{
		return rect;
	}
}

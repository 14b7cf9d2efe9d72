/*
 * A form XObject stream whose content comes from a separately supplied byte sink. Its dictionary
 * carries the form type, the bounding box and the page settings' resources. setShape must be
 * called before writeTo, which copies the sink's bytes into the stream and then lets the base
 * class write it.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.file.ByteSink;

final class FormXObject extends EncodedStream
{

	private ByteSink shape;

	private FloatRect bbox = FloatRect.DEFAULT.copyRect();

	public FormXObject(DocumentContext context)
	{
		super(context);
	}

	@Override
	public final void writeTo(PdfWriter writer)
	{
		byte[] buffer = shape.getBuffer();
		// Only the first getLength bytes of the sink's buffer are copied, with the length narrowed
		// to int.
		writeBytes(buffer, 0, (int) shape.getLength());
		super.writeTo(writer);
	}

	final FloatRect getBBox()
	{
		return bbox;
	}

	final void setShape(ByteSink shape)
	{
		this.shape = shape;
	}

	final void copyBBoxTo(FloatRect bbox)
	{
		bbox.copyInto(this.bbox);
	}

	@Override
	final void writeExtras(PdfWriter writer)
	{
		// The base class keys are written first, then the form-specific ones.
		super.writeExtras(writer);
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Form");
		writer.writeNameInt("/FormType", 1);
		writer.writeNamedFloats4("/BBox", bbox);
		AcroForm pageSettings = context.getPageSettings();
		pageSettings.writeFonts(writer, "/Resources");
	}

	final ByteSink getShape()
	{
		return shape;
	}
}

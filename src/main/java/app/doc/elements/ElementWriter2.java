/*
 * Writes document content as nested named elements over a ReportWriter built on the given byte
 * stream. Scalar writers format one value to text and emit it through putString as a named entry,
 * while composite writers open an element with startElement, write their children and close it
 * with writeEndElement, the same call endElement makes. Numbers and booleans are formatted with the
 * ContentWriter's locale, and embedded fonts and images are registered in its image registry and
 * referenced by id. flush finishes the underlying writer once all elements are written.
 */
package app.doc.elements;

import app.array2.Booleans;
import app.array2.DoubleOps;
import app.array2.FloatText;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.canvas.Point2F;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.FontStyle;
import app.chart.layout.ValueKey;
import app.chart.layout.PageJump;
import app.chart.layout.SceneNode;
import app.file.ByteSink;
import app.file.ByteStream;
import app.geom.path.CapStyle;
import app.geom.path.CompositeMode;
import app.geom.path.LineCapType;
import app.geom.path.RenderHintEnum;
import app.raster.HexFormat;
import app.encoding.TextBuilder;
import canvas.model.ByteUtils;
import xml.schema.model.ReportWriter;
import css.values.ComponentLookup;
import drawing.paint.Alignment;
import drawing.paint.ArgbColor;
import drawing.paint.FontVariant;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import app.arrays.TypeUtil;

final class ElementWriter2
{
	/**
	 * Single output for every element; putString, startElement and writeEndElement all go through it,
	 * so calls must follow nesting order.
	 */
	private ReportWriter xmlWriter;

	private ContentWriter context;

	public ElementWriter2(ContentWriter contentWriter, ByteStream stream)
	{
		xmlWriter = new ReportWriter(stream, null);
		this.context = contentWriter;
	}

	public final void putString(String name, String value)
	{
		xmlWriter.writeElementString(name, value);
	}

	public final void writeFont(String name, MeasuredFont font)
	{
		startElement(name);
		writeFloat("SizePoints", font.getSize());
		writeEnum("Style", FontStyle.class, font.getFlags());
		putString("FamilyName", font.getFontName());
		writeEnum("Capitals", FontVariant.class, font.getMode());
		// Font program bytes are embedded only when the context flag is set; otherwise the element
		// holds just size, style, family name and capitals.
		if (context.isFlag())
		{
			byte[] data;
			ByteStream stream = font.getFont().getSource().getTable();
			try
			{
				// Rewinds to the start so the whole program is captured wherever the stream was
				// left. If the stream can be viewed as a ByteSink its bytes are taken directly,
				// otherwise they are read out of the stream.
				stream.seek(0L, 0);
				ByteSink bytes = TypeUtil.castTo(stream, ByteSink.class);

				data = bytes != null ? bytes.toBytes() : ByteUtils.readAllBytes(stream);

				int id = context.getSettings().getOrAddId(data);
				context.getStream().writeInt("ResourceId", id);
			}
			finally
			{
				// Disposed in finally, so the stream is released even if reading, registration or
				// writing the id fails.
				stream.dispose();
			}

		}
		xmlWriter.writeEndElement();
	}

	public final void writeDouble(String name, double value)
	{
		// Uses the "r" format with the context locale, as writeFloat and writeMatrix do.
		putString(name, DoubleOps.formatDoubleWithCallback(value, "r", context.locale));
	}

	public final void endElement()
	{
		xmlWriter.writeEndElement();
	}

	public final void writePoint(String name, Point2F point)
	{
		startElement(name);
		writeFloat("X", point.getX());
		writeFloat("Y", point.getY());
		xmlWriter.writeEndElement();
	}

	public final void startElement(String name)
	{
		xmlWriter.writeStartElement(name);
	}

	public final void writeBoolean(String str, boolean b)
	{
		putString(str, Booleans.format(b, context.locale));
	}

	public final void writeStroke(String name, StrokeStyle stroke)
	{
		startElement(name);
		writeEnum("Alignment", Alignment.class, stroke.getJoin());
		// Compound and dash arrays are skipped when null or empty, so a zero-length array writes
		// nothing rather than an empty list.
		if (stroke.getCustomDashes() != null && stroke.getCustomDashes().length != 0)
		{
			writeFloatArray("CompoundArray", stroke.getCustomDashes());
		}
		writeEnum("DashCap", RenderHintEnum.class, stroke.getBlend());
		writeFloat("DashOffset", stroke.getDashOffset());
		if (stroke.getDashes() != null && stroke.getDashes().length != 0)
		{
			writeFloatArray("DashPattern", stroke.getDashes());
		}

		writeEnum("DashStyle", LineCapType.class, stroke.getDashStyle());
		writeEnum("EndCap", CapStyle.class, stroke.getEndCap());
		writeEnum("LineJoin", CompositeMode.class, stroke.getPhaseIndex());
		writeFloat("MiterLimit", stroke.getMiterLimit());
		writeEnum("StartCap", CapStyle.class, stroke.getLineCap());
		writeFloat("Width", stroke.getWidth());
		// The stroke's brush goes through writeBrushElement, which wraps it in a Brush element and
		// hands it to a new BrushWriter.
		writeBrushElement("Brush", stroke.getBrush());

		xmlWriter.writeEndElement();
	}

	public final void writeFloat(String name, float value)
	{
		putString(name,
			FloatText.formatFloat(value, "r", context.locale));
	}

	public final void writeRaw(String name, SceneNode node)
	{
		startElement(name);
		context.createHandle().writeElement(node);
		xmlWriter.writeEndElement();
	}

	public final void writeImage(String name, byte[] data)
	{
		startElement(name);
		// The bytes are registered and only the returned id is written inside the element.
		int id = context.getSettings().getOrAddId(data);
		context.getStream().writeInt("ResourceId", id);
		xmlWriter.writeEndElement();
	}

	public final void writeStrings(String name, String[] items)
	{
		startElement(name);
		for (String item : items)
		{
			writeItem("Item", item);
		}

		xmlWriter.writeEndElement();
	}

	public final void writeEnum(final String name, final Class type,
		final int value)
	{
		putString(name,
			EnumHelper.nameOf(type, value));
	}

	public final void writeNavigation(String name, ValueKey nav)
	{
		startElement(name);
		writeEnum("JumpType", PageJump.class, nav.getType());
		// An index of -1 means no page, so Page is omitted; Target is likewise omitted unless
		// ByteUtils.isNonEmpty accepts the text.
		if (nav.getIndex() != -1)
		{
			writeInt("Page", nav.getIndex());
		}
		if (ByteUtils.isNonEmpty(nav.getText()))
		{
			putString("Target", nav.getText());
		}

		writeRect("ActiveRect", nav.getBounds());
		xmlWriter.writeEndElement();
	}

	public final void writeInt(String name, int value)
	{
		putString(name, NumberOps.formatWithCallback(value,
			context.locale));
	}

	public final void writeMatrix(String str, Matrix matrix)
	{
		// Components are space-separated in the order M11, M12, M21, M22, Dx, Dy; formatInvariant
		// only assembles the template, while each number is formatted with the context locale.
		String text = StringUtils2.formatInvariant(
			"{0} {1} {2} {3} {4} {5}",
			FloatText.formatFloat(matrix.getM11(), "r", context.locale),
			FloatText.formatFloat(matrix.getM12(), "r", context.locale),
			FloatText.formatFloat(matrix.getM21(), "r", context.locale),
			FloatText.formatFloat(matrix.getM22(), "r", context.locale),
			FloatText.formatFloat(matrix.getDx(), "r", context.locale),
			FloatText.formatFloat(matrix.getDy(), "r", context.locale));
		putString(str, text);
	}

	public final void writeColor(String str, ArgbColor color)
	{
		String text = StringUtils2.formatInvariant(
			"#{0}", HexFormat.formatHex(color.getArgb()));
		putString(str, text);
	}

	public final void writeItem(String tag, String text)
	{
		startElement(tag);
		writeText(text);
		xmlWriter.writeEndElement();
	}

	public final void writeKey(String key)
	{
		xmlWriter.writeText(key);
	}

	public final void writeText(String text)
	{
		xmlWriter.writeString(text);
	}

	public final void flush()
	{
		xmlWriter.flush();
	}

	public final void writeBrushElement(String name, Paint2 brush)
	{
		startElement(name);
		new BrushWriter(context).writeBrush(brush);
		xmlWriter.writeEndElement();
	}

	public final void writeRect(String name, FloatRect rect)
	{
		startElement(name);
		writeFloat("X", rect.getX());
		writeFloat("Y", rect.getY());
		writeFloat("Width", rect.getWidth());
		writeFloat("Height", rect.getHeight());
		xmlWriter.writeEndElement();
	}

	public final void writeSize(String name, FloatSize size)
	{
		startElement(name);
		writeFloat("Width", size.getWidth());
		writeFloat("Height", size.getHeight());
		xmlWriter.writeEndElement();
	}

	/**
	 * Values are joined by one space with none at the end: for three values a space follows
	 * indexes 0 and 1 only. An empty array yields an empty entry. Unlike writeFloat, this uses
	 * formatDefault rather than the "r" format.
	 */
	public final void writeFloatArray(String name, float[] values)
	{
		TextBuilder builder = new TextBuilder();
		for (int i = 0; i < values.length; i++)
		{
			builder.append(FloatText.formatDefault(
				values[i], context.locale));

			if (i != values.length - 1)
			{
				builder.append(" ");
			}
		}

		putString(name, builder.toString());
	}
}

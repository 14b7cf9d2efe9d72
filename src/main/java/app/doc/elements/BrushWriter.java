/*
 * Serializes a paint object into one nested element chosen by its numeric kind: solid, hatch,
 * texture, linear gradient or path gradient. The ContentWriter passed in supplies the element
 * stream that receives the output and the image registry that turns texture bytes into a resource
 * id. ElementWriter2.writeBrushElement opens a named wrapper element, creates a BrushWriter and
 * calls writeBrush to add the kind-specific element inside it, then closes the wrapper.
 */
package app.doc.elements;

import app.geom.path.CycleMethod;
import app.geom.path.WrapMode;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import image.png.util.BitFlags;
import psd.error.NotSupportedException;

final class BrushWriter
{
	/**
	 * Shared context; getStream and getImages are called on it in each branch rather than cached
	 * here.
	 */
	private ContentWriter writer;

	public BrushWriter(ContentWriter contentWriter)
	{
		writer = contentWriter;
	}

	/**
	 * Each case opens exactly one element and writes its children, and the single endElement after
	 * the switch closes it. A kind outside 0 to 4 throws before anything is opened, so no element
	 * is left half-written. Every non-throwing branch assigns out, which is why it can be used
	 * after the switch.
	 */
	public final void writeBrush(Paint2 brush)
	{
		int kind = brush.getKind();
		ElementWriter2 out;
		switch (kind)
		{
			case 0:
				SolidBrush solid = (SolidBrush) brush;
				out = writer.getStream();
				out.startElement("SolidBrush");
				out.writeColor("Color", solid.getColor());
				break;

			case 1:
				GradientPaint2 hatch = (GradientPaint2) brush;
				out = writer.getStream();
				out.startElement("HatchBrush");
				out.writeColor("BackgroundColor", hatch.getEndColor());
				out.writeColor("ForegroundColor", hatch.getStartColor());
				// The style is written as a constant name looked up in CycleMethod
				// rather than as a number.
				out.putString("HatchStyle", BitFlags.nameOfSingle(CycleMethod.class, hatch.getAngle()));
				break;

			case 2:
				FontProgram texture = (FontProgram) brush;
				out = writer.getStream();
				out.startElement("TextureBrush");
				// The texture bytes are registered with the shared image registry, and only the
				// returned id appears in this element.
				out.writeInt("ResourceId", writer.getSettings().getOrAddId(texture.getData()));
				if (texture.getTransform() != null)
				{
					out.writeMatrix("Transform", texture.getTransform());
				}
				out.putString("WrapMode", BitFlags.nameOfSingle(WrapMode.class, texture.getWrapMode()));
				out.writeFloat("Opacity", texture.getMinValue());
				out.writeRect("ImageArea", texture.getConverter());
				// ColorMap is omitted when the colors are null; an empty array still produces an
				// empty ColorMap element.
				if (texture.getColors() != null)
				{
					out.startElement("ColorMap");
					ArgbColor[] colors = texture.getColors();
					int length = colors.length;
					for (int idx = 0; idx < length; ++idx)
					{
						ArgbColor color = colors[idx];
						out.startElement("Color");
						out.writeColor("Value", color);
						out.endElement();
					}

					out.endElement();
				}

				break;

			case 3:
				Outline linear = (Outline) brush;
				out = writer.getStream();
				out.startElement("LinearGradientBrush");
				out.writeDouble("Angle", linear.getWidth());
				// Optional parts are written only when non-null, so BlendFactors, BlendPositions,
				// EndColor, StartColor, Transform and InterpolationColors may be absent, while
				// Angle, IsScaled, WrapMode and Rectangle always appear.
				if (linear.getBlendFactors() != null)
				{
					out.writeFloatArray("BlendFactors", linear.getBlendFactors());
				}
				if (linear.getBlendPositions() != null)
				{
					out.writeFloatArray("BlendPositions", linear.getBlendPositions());
				}
				if (linear.getStrokeColor() != null)
				{
					out.writeColor("EndColor", linear.getStrokeColor());
				}
				out.writeBoolean("IsScaled", linear.isClosed());
				if (linear.getFillColor() != null)
				{
					out.writeColor("StartColor", linear.getFillColor());
				}
				if (linear.getTransform() != null)
				{
					out.writeMatrix("Transform", linear.getTransform());
				}
				out.putString("WrapMode", BitFlags.nameOfSingle(WrapMode.class, linear.getWrapMode()));
				out.writeRect("Rectangle", linear.getConverter());
				if (linear.getInterpolationColors() != null)
				{
					out.startElement("InterpolationColors");
					ColorStop[] endObjectHandler = linear.getInterpolationColors();
					int length = endObjectHandler.length;
					for (int idx = 0; idx < length; ++idx)
					{
						// Each stop becomes a Color child holding both its color and its position.
						ColorStop stop = endObjectHandler[idx];
						out.startElement("Color");
						out.writeColor("Color", stop.getColor());
						out.writeFloat("Position", stop.getPosition());
						out.endElement();
					}

					out.endElement();
				}

				break;

			case 4:
				ColorScheme scheme = (ColorScheme) brush;
				out = writer.getStream();
				out.startElement("PathGradientBrush");
				if (scheme.getBlendFactors() != null)
				{
					out.writeFloatArray("BlendFactors", scheme.getBlendFactors());
				}
				if (scheme.getBlendPositions() != null)
				{
					out.writeFloatArray("BlendPositions", scheme.getBlendPositions());
				}
				if (scheme.getTransform() != null)
				{
					out.writeMatrix("Transform", scheme.getTransform());
				}
				out.putString("WrapMode", BitFlags.nameOfSingle(WrapMode.class, scheme.getWrapMode()));
				if (scheme.getAccent() != null)
				{
					out.writeColor("CenterColor", scheme.getAccent());
				}
				// CenterPoint and FocusScales are written unconditionally, so both points must be
				// non-null or writePoint fails on them.
				out.writePoint("CenterPoint", scheme.getPrimary());
				out.writePoint("FocusScales", scheme.getSecondary());
				if (scheme.getInterpolationColors() != null)
				{
					out.startElement("InterpolationColors");
					for (ColorStop stop : scheme.getInterpolationColors())
					{
						out.startElement("Color");
						out.writeColor("Color", stop.getColor());
						out.writeFloat("Position", stop.getPosition());
						out.endElement();
					}

					out.endElement();
				}

				if (scheme.getColors() != null)
				{
					out.startElement("SurroundColors");
					ArgbColor[] colors = scheme.getColors();
					for (ArgbColor color : colors)
					{
						out.startElement("Color");
						out.writeColor("Value", color);
						out.endElement();
					}

					out.endElement();
				}

				// The path node is nested under a Path element through writeRaw, which adds it via
				// a handle from the context.
				if (scheme.getOwner() != null)
				{
					out.writeRaw("Path", scheme.getOwner());
				}

				break;

			default:
				throw new NotSupportedException("Unsupported brush type.");
		}

		out.endElement();
	}
}

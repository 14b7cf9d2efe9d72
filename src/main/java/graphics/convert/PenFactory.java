/*
 * Converts a decoded pen record into a StrokeStyle. createPen tries the newer pen type first,
 * building a gradient, font-program or solid paint from its brush style, and otherwise falls back
 * to the legacy type, which gives only a solid color. Both paths then split the style word into a
 * low-nibble cap, end-cap bits and join bits, and apply each through a helper. The end-cap and
 * join helpers throw on values they don't recognise, so one bad style word fails the whole
 * conversion.
 */
package graphics.convert;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.codec.model.AbstractDimensions;
import app.codec.model.Cursor2;
import app.codec.model.Shape2;
import app.arrays.TypeUtil;
import app.color.Packet;
import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.StrokeStyle;
import psd.error.ArgumentOutOfRangeException;

public final class PenFactory {
	/**
	 * Codes 0 to 4 pick the dash style of the same number. Code 5 and any other value leave the
	 * dash style the stroke was constructed with.
	 */
	private static void applyLineCap(StrokeStyle pen, int lineCap) {
		switch (lineCap) {
		case 0x0000:
			pen.setDashStyle(0);
			break;

		case 0x0001:
			pen.setDashStyle(1);
			break;

		case 0x0002:
			pen.setDashStyle(2);
			break;

		case 0x0003:
			pen.setDashStyle(3);
			break;

		case 0x0004:
			pen.setDashStyle(4);
			break;

		case 0x0005:
			// Nothing to do
			break;
		}

	}

	/**
	 * Every branch returns the width as given, so for example width 3 with any flag yields 3.0f.
	 */
	private static float toWidth(int width, int flag) {
		if (flag == 0x0000)
		{
			return width;
		}

		// The 0x10000 flag leaves the width unchanged.
		width = ((flag & 0x10000) == 0x10000)
				? width
				: width;

		return width;
	}

	public static StrokeStyle createPen(AbstractDimensions pen,
			int color2) {
		if (pen == null) {
			return null;
		}

		// This changes the caller's record: a height of 5 is reset to 0 before conversion.
		if (pen.getHeight() == 0x0005) {
			pen.setHeight(0x0000);
		}

		Shape2 newPen = TypeUtil.tryCast(pen,
				Shape2.class);

		StrokeStyle convertedPen;

		if (newPen != null) {
			// Style 5 yields no pen.
			if ((newPen.getHeight() & 0x000F) == 0x0005) {
				return null;
			}

			float width = toWidth(newPen.getPenWidth(), newPen.getHeight());

			// Brush style 2 builds a gradient from the hatch value, running from the pen color to
			// color2. Brush style 6 wraps the brush data bytes, and any other value gives a solid
			// color stroke.
			if (newPen.getDepth() == 0x0002) {
				GradientPaint2 brush = new GradientPaint2(
						newPen.getWidth(), new ArgbColor(newPen.getLength()),
						new ArgbColor(color2));

				convertedPen = new StrokeStyle(brush, width);
			} else if (newPen.getDepth() == 0x0006) {
				// The pattern is a bitmap packet when the pen carries one.
				final byte[] data = PacketData.toBytes(TypeUtil.asType(newPen
						.getChild(), Packet.class));
				FontProgram lf = new FontProgram(data, 0);
				convertedPen = new StrokeStyle(lf, width);
			} else {
				convertedPen = new StrokeStyle(new ArgbColor(
						newPen.getLength()), width);
			}

			// A zero-width stroke is given full alpha.
			if (width == 0 && newPen.getHeight() != 0x0005) {
				convertedPen.setAlpha(1.0F);
			}

			applyLineCap(convertedPen, newPen.getHeight() & 0x000F);
			// The mask keeps bits 8 to 11, but only 0x000, 0x100 and 0x200 are accepted, so for
			// example 0x0300 throws.
			applyEndCap(convertedPen, newPen.getHeight() & 0x0F00);
			applyJoin(convertedPen, newPen.getHeight() & 0xF000);

			return convertedPen;
		}

		Cursor2 legacyPen = TypeUtil.tryCast(pen, Cursor2.class);

		// Any pen that is neither type is rejected, with its class name in the message.
		if (legacyPen == null) {
			throw new ArgumentOutOfRangeException("pen",
					StringUtils2.concat("Unknown pen type: ", ObjectUtil.classOf(pen).getName()));
		}

		// The legacy pen's width comes from the X value of its buffer.
		float width = toWidth(legacyPen.getBuffer().getX(), legacyPen.getHeight());

		convertedPen = new StrokeStyle(
				new ArgbColor(legacyPen.getWidth()), width);

		if (width == 0 && legacyPen.getHeight() != 0x0005) {
			convertedPen.setAlpha(1.0F);
		}

		applyLineCap(convertedPen, legacyPen.getHeight() & 0x000F);
		applyEndCap(convertedPen, legacyPen.getHeight() & 0x0F00);
		applyJoin(convertedPen, legacyPen.getHeight() & 0xF000);

		return convertedPen;
	}

	private static void applyJoin(StrokeStyle convertedPen, int styleFlag) {
		int penJoin = 0;

		switch (styleFlag) {
		case 0x0000:
			penJoin = 2;
			break;

		case 0x1000:
			penJoin = 1;
			break;

		case 0x2000:
			penJoin = 0;
			break;

		default:
			throw new ArgumentOutOfRangeException("style", // NON-NLS
					"Unknown pen join style.");
		}

		// The mapping runs in reverse: join bits 0x0000, 0x1000 and 0x2000 become 2, 1 and 0.
		convertedPen.setPhaseIndex(penJoin);
	}

	private static void applyEndCap(StrokeStyle convertedPen, int lineCap) {
		int lineCap2;

		switch (lineCap) {
		case 0x0000:
			lineCap2 = 2;
			break;

		case 0x0100:
			lineCap2 = 1;
			break;

		case 0x0200:
			lineCap2 = 0;
			break;

		default:
			throw new ArgumentOutOfRangeException("style", // NON-NLS
					"Unknown pen end cap style.");
		}

		// The same derived value sets both the line cap and the end cap.
		convertedPen.setLineCap(lineCap2);
		convertedPen.setEndCap(lineCap2);
	}
}

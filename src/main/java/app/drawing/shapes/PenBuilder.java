/*
 * Turns a pen description (style bits, width, brush, optional dash entries and a pattern bitmap)
 * into a Java2D Stroke and Paint, or into a pattern FillStyle for patterned geometric pens. Both
 * constructors reset the flags and delegate to init. init picks a dash from the low style nibble,
 * splits into geometric and cosmetic handling, and finally builds a BasicStroke. The results stay
 * in package fields for the caller to read.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

final class PenBuilder {
	final static float[] DASH = { 18, 6 }, DASH_DOT = { 9, 6, 3, 6 },
			DASH_DOT_DOT = { 9, 3, 3, 3, 3, 3 }, DOT = { 3, 3 };

	private static Stroke defaultStroke = new BasicStroke(0f);
	private static Color TRANSPARENT = new Color(0, 0, 0, 0);

	Paint paint;
	Stroke stroke;
	boolean geometric;
	FillStyle pattern;

	/**
	 * Set when the pen was given a logical width of zero.
	 */
	boolean zeroWidth;
	
	public PenBuilder(int penStyle, int width, LogBrush logBrush,
			int[] entries, BoundingBox bitmapSrc) throws StorageException {
		pattern = null;
		geometric = false;
		zeroWidth = false;
		init(penStyle, width, logBrush, entries, bitmapSrc);
	}

	/**
	 * No style entries are passed here, so a user-style pen (style 7) built through this
	 * constructor throws InvalidParameterException.
	 */
	public PenBuilder(int penStyle, int dWidth, Color color) throws StorageException {
		pattern = null;
		geometric = false;
		zeroWidth = false;
		LogBrush br = new LogBrush();
		br.color = color;
		br.style = 0;
		init(penStyle, dWidth, br, null, null);
	}

	private
	void init(int penStyle, int width, LogBrush logBrush, int[] styleEntries,
			BoundingBox bitmapSrc) throws StorageException {
		final int s = penStyle & 0xF;
		float[] dash;
		// null pen
		if (s == 5) {
			stroke = new NullStroke();
			paint = TRANSPARENT;
			return;
		}

		switch (s) {
		case 1: // dash
			// The shared templates are cloned because the geometric branch scales the dash entries
			// in place.
			dash = DASH.clone();
			break;
		case 2: // dot
			dash = DOT.clone();
			break;
		case 3: // dash dot
			dash = DASH_DOT.clone();
			break;
		case 4: // dash dot dot
			dash = DASH_DOT_DOT.clone();
			break;
		case 7: // user style
			if (styleEntries == null)
				throw new InvalidParameterException(
						"PS_USERSTYLE pen require not null styleEntries array.");
			dash = new float[styleEntries.length];
			// User entries are divided by the width, or by 1 when the width is 0 or less. A
			// geometric pen multiplies them back, so entries {20,10} with width 5 become {4,2} and
			// then {20,10}, while a cosmetic pen keeps the divided values.
			final float w = (width > 0) ? width : 1f;
			for (int i = 0; i < styleEntries.length; i++) {
				dash[i] = styleEntries[i] / w;
			}
			break;
		default:
			dash = null;
		}
		int endcap;
		float miterLimit;
		int joins;
		// geometric pen
		if ((penStyle & 0x10000) != 0) {
			geometric = true;
			switch (logBrush.style) {
			case 1: // null brush
				stroke = defaultStroke;
				paint = TRANSPARENT;
				break;
			case 0: // solid brush
				paint = logBrush.color;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				// Brush styles 5 to 9 take their texture from the image of bitmapSrc, and unlisted
				// styles ask the LogBrush to build its own brush.
				if (bitmapSrc == null)
					throw new InvalidParameterException(
							"Pattern == null on creating pattern based pen.");
				pattern = new TexturedBrushRecord(bitmapSrc.image);
				break;
			default:
				pattern = logBrush.createBrush();
				break;
			}
			// A zero width is drawn as 1 unit and recorded in zeroWidth. A negative width skips
			// dash scaling and reaches BasicStroke, which throws IllegalArgumentException.
			if (width == 0) {
				zeroWidth = true;
				width = 1;
			}
			if (dash != null && width > 0) {
				// dash lengths scale with the pen width
				for (int i = 0; i < dash.length; i++) {
					dash[i] *= width;
				}
			}

			switch (penStyle & 0xF00) {
			case 0x100: // square end cap
				endcap = BasicStroke.CAP_SQUARE;
				break;
			case 0x200: // flat end cap
				endcap = BasicStroke.CAP_BUTT;
				break;
			default:
				endcap = BasicStroke.CAP_ROUND;
				break;
			}
			miterLimit = 10f;
			switch (penStyle & 0xF000) {
			case 0x2000: // miter join
				joins = BasicStroke.JOIN_MITER;
				break;
			case 0x1000: // bevel join
				// With flat caps the bevel becomes a miter join with limit 1, which trims every
				// angled miter down to a bevel.
				if (endcap != BasicStroke.CAP_BUTT)
					joins = BasicStroke.JOIN_BEVEL;
				else {
					joins = BasicStroke.JOIN_MITER;
					miterLimit = 1f;
				}
				break;
			default:
				joins = BasicStroke.JOIN_ROUND;
			}
		} else {
			// Cosmetic pens always stroke 1 unit wide with butt caps and bevel joins, whatever
			// width was given.
			paint = logBrush.color;
			zeroWidth = width == 0;
			width = 1;
			endcap = BasicStroke.CAP_BUTT;
			joins = BasicStroke.JOIN_BEVEL;
			miterLimit = 10f;
		}
		// Every style except the null pen, which returned earlier, ends here, with the dash phase
		// starting at 0.
		stroke = new BasicStroke(width, endcap, joins, miterLimit, dash, 0f);
	}

}

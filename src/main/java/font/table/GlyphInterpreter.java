/*
 * Executes the operators of a Type 2 (CFF) charstring and draws the glyph's outline into a
 * GlyphSet. The charstring program (HintMaskCommand) pushes the numbers on the shared stack and
 * hands each operator name to writeName; the path operators take their arguments from the bottom
 * of the stack and clear it. Each contour starts with a Point3 (moveto), continues with
 * MovablePoint (lineto) and RectShape (curveto) entries, and ends with a Point2 at its start, as
 * GlyphNode draws TrueType outlines. The first stack-clearing operator may carry the glyph's width
 * as an extra first argument: it is added to nominalWidthX and set as the glyph's max X. Stem
 * hints are only counted, in the shared state, so that the program knows how many mask bytes
 * follow a hintmask. callsubr and callgsubr run the biased local and global subroutines through
 * the same program.
 */
package font.table;

import font.encoding.CodeNameMap;
import font.encoding.EncodingTables;

final class GlyphInterpreter extends DelegatingFontSource {

	private static final app.collect.StringIndex OPERATORS = new app.collect.StringIndex(
			"hstem", "vstem", "hstemhm", "vstemhm", "hintmask", "cntrmask", "pickupyourfreakingmask",
			"rmoveto", "hmoveto", "vmoveto", "rlineto", "hlineto", "vlineto", "rrcurveto",
			"hhcurveto", "vvcurveto", "hvcurveto", "vhcurveto", "rcurveline", "rlinecurve",
			"flex", "hflex", "hflex1", "flex1", "callsubr", "callgsubr", "return", "endchar",
			"and", "or", "not", "abs", "add", "sub", "div", "neg", "eq", "drop", "put", "get",
			"ifelse", "random", "mul", "sqrt", "dup", "exch", "index", "roll");

	private final FontSet font;
	private final FontContext context;
	private final GlyphSet glyph;
	private final double[] transientArray = new double[32];
	private final java.util.Random random = new java.util.Random();
	private double x;
	private double y;
	private double startX;
	private double startY;
	private boolean open;
	private boolean widthDone;
	private boolean ended;

	public GlyphInterpreter(StreamHandler handler, FontSet font, FontContext context, GlyphSet glyph) {
		super(handler);
		this.font = font;
		this.context = context;
		this.glyph = glyph;
	}

	public final GlyphSet getGlyphSet() {
		return this.glyph;
	}

	@Override
	public final void writeName(String name) {
		if (ended) {
			getStack().reset();
			return;
		}
		double[] a;
		switch (OPERATORS.indexOf(name)) {
			case 0: // hstem
			case 1: // vstem
			case 2: // hstemhm
			case 3: // vstemhm
				a = takeArgs((getStack().size() & 1) != 0, a());
				getState().addStems(a.length / 2);
				break;
			case 4: // hintmask: arguments left on the stack are vertical stems
			case 5: // cntrmask
				a = takeArgs((getStack().size() & 1) != 0, a());
				getState().addStems(a.length / 2);
				break;
			case 6: // the mask bytes pushed after hintmask or cntrmask
				getStack().reset();
				break;
			case 7: // rmoveto
				a = takeArgs(getStack().size() > 2, a());
				moveTo(x + a[0], y + a[1]);
				break;
			case 8: // hmoveto
				a = takeArgs(getStack().size() > 1, a());
				moveTo(x + a[0], y);
				break;
			case 9: // vmoveto
				a = takeArgs(getStack().size() > 1, a());
				moveTo(x, y + a[0]);
				break;
			case 10: // rlineto
				a = takeArgs(false, a());
				for (int i = 0; i + 1 < a.length; i += 2) {
					lineTo(x + a[i], y + a[i + 1]);
				}
				break;
			case 11: // hlineto
			case 12: // vlineto
				a = takeArgs(false, a());
				boolean horizontal = OPERATORS.indexOf(name) == 11;
				for (int i = 0; i < a.length; i++) {
					if (horizontal) {
						lineTo(x + a[i], y);
					} else {
						lineTo(x, y + a[i]);
					}
					horizontal = !horizontal;
				}
				break;
			case 13: // rrcurveto
				a = takeArgs(false, a());
				for (int i = 0; i + 5 < a.length; i += 6) {
					curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				}
				break;
			case 14: { // hhcurveto
				a = takeArgs(false, a());
				int i = 0;
				double dy1 = 0;
				if ((a.length & 1) != 0) {
					dy1 = a[i++];
				}
				for (; i + 3 < a.length; i += 4) {
					curveBy(a[i], dy1, a[i + 1], a[i + 2], a[i + 3], 0);
					dy1 = 0;
				}
				break;
			}
			case 15: { // vvcurveto
				a = takeArgs(false, a());
				int i = 0;
				double dx1 = 0;
				if ((a.length & 1) != 0) {
					dx1 = a[i++];
				}
				for (; i + 3 < a.length; i += 4) {
					curveBy(dx1, a[i], a[i + 1], a[i + 2], 0, a[i + 3]);
					dx1 = 0;
				}
				break;
			}
			case 16: // hvcurveto
			case 17: { // vhcurveto
				a = takeArgs(false, a());
				boolean horizontal2 = OPERATORS.indexOf(name) == 16;
				for (int i = 0; i + 3 < a.length; i += 4) {
					// The last curve takes a fifth argument for its final coordinate when present.
					double last = (i + 5 == a.length) ? a[i + 4] : 0;
					if (horizontal2) {
						curveBy(a[i], 0, a[i + 1], a[i + 2], last, a[i + 3]);
					} else {
						curveBy(0, a[i], a[i + 1], a[i + 2], a[i + 3], last);
					}
					horizontal2 = !horizontal2;
				}
				break;
			}
			case 18: { // rcurveline
				a = takeArgs(false, a());
				int i = 0;
				for (; i + 7 < a.length; i += 6) {
					curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				}
				if (i + 1 < a.length) {
					lineTo(x + a[i], y + a[i + 1]);
				}
				break;
			}
			case 19: { // rlinecurve
				a = takeArgs(false, a());
				int i = 0;
				for (; i + 7 < a.length; i += 2) {
					lineTo(x + a[i], y + a[i + 1]);
				}
				if (i + 5 < a.length) {
					curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				}
				break;
			}
			case 20: // flex: two curves, the flex depth is not used for outlines
				a = takeArgs(false, a());
				if (a.length >= 12) {
					curveBy(a[0], a[1], a[2], a[3], a[4], a[5]);
					curveBy(a[6], a[7], a[8], a[9], a[10], a[11]);
				}
				break;
			case 21: { // hflex
				a = takeArgs(false, a());
				if (a.length >= 7) {
					double y0 = y;
					curveBy(a[0], 0, a[1], a[2], a[3], 0);
					curveBy(a[4], 0, a[5], y0 - y, a[6], 0);
				}
				break;
			}
			case 22: { // hflex1
				a = takeArgs(false, a());
				if (a.length >= 9) {
					double y0 = y;
					curveBy(a[0], a[1], a[2], a[3], a[4], 0);
					curveBy(a[5], 0, a[6], a[7], a[8], y0 - y - a[7]);
				}
				break;
			}
			case 23: { // flex1: the last point is moved along the larger of the two extents
				a = takeArgs(false, a());
				if (a.length >= 11) {
					double dx = a[0] + a[2] + a[4] + a[6] + a[8];
					double dy = a[1] + a[3] + a[5] + a[7] + a[9];
					curveBy(a[0], a[1], a[2], a[3], a[4], a[5]);
					if (Math.abs(dx) > Math.abs(dy)) {
						curveBy(a[6], a[7], a[8], a[9], a[10], -dy);
					} else {
						curveBy(a[6], a[7], a[8], a[9], -dx, a[10]);
					}
				}
				break;
			}
			case 24: // callsubr
				callSubroutine(context.getHintState(), context.getOutlineState().getValue());
				break;
			case 25: // callgsubr
				callSubroutine(font.getTables().getGlobalSubrIndex(), font.getTables().getHeadTable().getEnd());
				break;
			case 26: // return: the subroutine's bytes simply end
				break;
			case 27: // endchar
				endChar();
				break;
			case 28: { // and
				double b = pop();
				double c = pop();
				push(c != 0 && b != 0 ? 1 : 0);
				break;
			}
			case 29: { // or
				double b = pop();
				double c = pop();
				push(c != 0 || b != 0 ? 1 : 0);
				break;
			}
			case 30: // not
				push(pop() == 0 ? 1 : 0);
				break;
			case 31: // abs
				push(Math.abs(pop()));
				break;
			case 32: { // add
				double b = pop();
				push(pop() + b);
				break;
			}
			case 33: { // sub
				double b = pop();
				push(pop() - b);
				break;
			}
			case 34: { // div
				double b = pop();
				push(pop() / b);
				break;
			}
			case 35: // neg
				push(-pop());
				break;
			case 36: { // eq
				double b = pop();
				push(pop() == b ? 1 : 0);
				break;
			}
			case 37: // drop
				pop();
				break;
			case 38: { // put
				int i = (int) pop();
				double v = pop();
				if (i >= 0 && i < transientArray.length) {
					transientArray[i] = v;
				}
				break;
			}
			case 39: { // get
				int i = (int) pop();
				push(i >= 0 && i < transientArray.length ? transientArray[i] : 0);
				break;
			}
			case 40: { // ifelse
				double v2 = pop();
				double v1 = pop();
				double s2 = pop();
				double s1 = pop();
				push(v1 <= v2 ? s1 : s2);
				break;
			}
			case 41: // random: a value greater than 0 and at most 1
				push(1.0 - random.nextDouble());
				break;
			case 42: { // mul
				double b = pop();
				push(pop() * b);
				break;
			}
			case 43: // sqrt
				push(Math.sqrt(pop()));
				break;
			case 44: { // dup
				double v = pop();
				push(v);
				push(v);
				break;
			}
			case 45: { // exch
				double b = pop();
				double c = pop();
				push(b);
				push(c);
				break;
			}
			case 46: { // index
				int i = (int) pop();
				double[] all = a();
				int pick = i < 0 ? all.length - 1 : all.length - 1 - i;
				for (double v : all) {
					push(v);
				}
				push(pick >= 0 && pick < all.length ? all[pick] : 0);
				break;
			}
			case 47: { // roll: the top n elements are rotated by j places
				int j = (int) pop();
				int n = (int) pop();
				double[] all = a();
				if (n > 0 && n <= all.length) {
					int base = all.length - n;
					double[] rolled = new double[n];
					for (int k = 0; k < n; k++) {
						rolled[Math.floorMod(k + j, n)] = all[base + k];
					}
					System.arraycopy(rolled, 0, all, base, n);
				}
				for (double v : all) {
					push(v);
				}
				break;
			}
			default:
				// An operator this interpreter does not know clears its arguments.
				getStack().reset();
				break;
		}
	}

	/** Removes every value from the stack and returns them bottom first. */
	private double[] a() {
		int n = getStack().size();
		double[] values = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			values[i] = getStack().popDouble();
		}
		return values;
	}

	/**
	 * Drops the width argument from the front of the values when this is the first
	 * stack-clearing operator and it carries one, and sets the glyph's width from it. hasWidth is
	 * worked out from the stack before the values are taken off it.
	 */
	private double[] takeArgs(boolean hasWidth, double[] values) {
		if (widthDone) {
			return values;
		}
		widthDone = true;
		if (hasWidth && values.length > 0) {
			glyph.setMaxX(context.getMetricsState().lastY + values[0]);
			double[] rest = new double[values.length - 1];
			System.arraycopy(values, 1, rest, 0, rest.length);
			return rest;
		}
		return values;
	}

	private double pop() {
		return getStack().size() > 0 ? getStack().popDouble() : 0;
	}

	private void push(double value) {
		getStack().pushDouble(value);
	}

	private void callSubroutine(TableData subrs, int bias) {
		int index = (int) pop() + bias;
		if (subrs == null || index < 0 || index >= subrs.getCount()) {
			throw new FontParseException("Subroutine index out of range in charstring.");
		}
		int[] offset = { 0 };
		int[] length = { 0 };
		subrs.findRun(index, offset, length);
		run(new ByteStream(subrs.getData(), offset[0], length[0]));
	}

	private void closeContour() {
		if (open) {
			glyph.getGlyphTable().getState().add(new Point2(startX, startY));
			open = false;
		}
	}

	private void moveTo(double newX, double newY) {
		closeContour();
		x = newX;
		y = newY;
		startX = x;
		startY = y;
		glyph.getGlyphTable().getState().add(new Point3(x, y));
		open = true;
	}

	private void ensureOpen() {
		if (!open) {
			moveTo(x, y);
		}
	}

	private void lineTo(double newX, double newY) {
		ensureOpen();
		x = newX;
		y = newY;
		glyph.getGlyphTable().getState().add(new MovablePoint(x, y));
	}

	private void curveBy(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3) {
		ensureOpen();
		double x1 = x + dx1;
		double y1 = y + dy1;
		double x2 = x1 + dx2;
		double y2 = y1 + dy2;
		x = x2 + dx3;
		y = y2 + dy3;
		glyph.getGlyphTable().getState().add(new RectShape(x1, y1, x2, y2, x, y));
	}

	/**
	 * Ends the glyph. With four arguments (after a width) endchar builds an accented character
	 * from two glyphs named by their standard encoding codes: the base at the origin and the
	 * accent moved by (adx, ady).
	 */
	private void endChar() {
		int n = getStack().size();
		double[] a = takeArgs(n == 1 || n == 5, a());
		closeContour();
		if (a.length >= 4) {
			CodeNameMap standard = EncodingTables.getEncoding(0);
			appendGlyph(font.getGlyphByName(standard.nameOf((int) a[2])), 0, 0);
			appendGlyph(font.getGlyphByName(standard.nameOf((int) a[3])), a[0], a[1]);
		}
		ended = true;
	}

	private void appendGlyph(GlyphSet source, double dx, double dy) {
		if (source == null) {
			return;
		}
		for (MutablePoint p : source.getGlyphTable().getState()) {
			MutablePoint moved = null;
			if (p instanceof Point3) {
				moved = new Point3(((Point3) p).getX() + dx, ((Point3) p).getY() + dy);
			} else if (p instanceof MovablePoint) {
				moved = new MovablePoint(((MovablePoint) p).getX() + dx, ((MovablePoint) p).getY() + dy);
			} else if (p instanceof RectShape) {
				RectShape r = (RectShape) p;
				moved = new RectShape(r.getX1() + dx, r.getY1() + dy, r.getX2() + dx, r.getY2() + dy,
						r.getX3() + dx, r.getY3() + dy);
			} else if (p instanceof Point2) {
				// A contour end moves by an offset.
				moved = p.copy();
				moved.setLocation(dx, dy);
			}
			if (moved != null) {
				glyph.getGlyphTable().getState().add(moved);
			}
		}
	}
}

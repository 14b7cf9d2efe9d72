/*
 * Decodes glyphs from a TrueType-style glyf table into GlyphSet objects and encodes GlyphSet
 * objects back into glyf entries kept in memory. parseGlyph reads one glyph, either at its loca
 * offset or from a per-glyph stream, takes metrics from hmtx or hhea, and recurses into composite
 * components; for simple glyphs it also keeps the raw glyph bytes. encodeGlyph adds each glyph to
 * subrs only once, under a key built from its source and glyph index in subrIndex, and reuses the
 * original bytes when origin reads the same font. Composite entries name their components by subrs
 * position, so components have to be encoded first. When the table is embedded, currentOffset is
 * 0, and both reading and extractData work on the concatenation of subrs.
 */
package font.table;

import app.collect.Ref;
import app.collect.Types;
import app.arrays.MathUtils;
import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import java.util.Iterator;

/**
 Reads TrueType glyf outlines and re-encodes glyphs into glyf table entries.
 */
public class GlyphSubrEncoder extends LazyFontData {
	/**
	 * Encoded glyph entries, in the order encodeGlyph produced them; a glyph's position here is
	 * what composite entries write as its component index.
	 */
	private GrowableList<byte[]> subrs = new GrowableList<byte[]>();
	/**
	 * Maps a glyphKey string to that glyph's position in subrs, so each source glyph is encoded
	 * only once.
	 */
	private HashTable<String, Integer> subrIndex = new HashTable<String, Integer>();
	/**
	 * The reader of the font this table's font was copied from; glyphs read from that same font
	 * keep their original bytes, instructions included, instead of being encoded again.
	 */
	private StateNode origin;

	GlyphSubrEncoder(StateNode interpreter, long offset, long size, long total) {
		super(interpreter, offset, size, total);
	}

	GlyphSubrEncoder(TableDirectory parent, TrueTypeFont data) {
		super(parent, data);
	}

	/**
	 * Must be set before encodeGlyph runs for the byte-reuse path to apply; while it is null,
	 * every glyph is encoded again.
	 */
	final void setOrigin(StateNode value) {
		this.origin = value;
	}

	/**
	 * Loca offsets are relative to the glyf table: in a font file they are shifted by the table
	 * offset, while in embedded mode they index directly into the subr buffer returned by
	 * getSubrStream.
	 */
	private long currentOffset() {
		if (!isEmbedded()) {
			return this.getOffset();
		}
		return 0;
	}

	/**
	 * Two readers hold the same glyphs when they read the same font file: same name and suffix,
	 * seekable readable streams of the same length, the same offset into the source and the same
	 * glyph count.
	 */
	private static boolean isSameGlyph(StateNode rdr1, StateNode rdr2) {
		if ((rdr1 == null) || (rdr2 == null)) {
			return false;
		}
		if ((rdr1.getRecord() == null) || (rdr2.getRecord() == null)) {
			return false;
		}
		if (!ObjectHelper.objectEquals(rdr1.getRecord().getName(), rdr2.getRecord().getName())) {
			return false;
		}
		if (!ObjectHelper.objectEquals(rdr1.getRecord().getSuffix(), rdr2.getRecord().getSuffix())) {
			return false;
		}
		// s1 is opened outside the try, so the finally block disposes it on every path; s2 is
		// disposed only if opening it succeeded.
		AsyncStream s1 = rdr1.getRecord().getSource().openFontStream();

		AsyncStream s2 = null;

		try
		{
			s2 = rdr2.getRecord().getSource().openFontStream();
			// If either stream cannot seek or read, the readers count as different fonts.
			if (((!s1.canSeek()) || (!s2.canSeek())) || ((!s1.canRead()) || (!s2.canRead()))) {
				return false;
			}
			if ((s1.getLength() != s2.getLength())) {
				return false;
			}
			if (rdr1.getSomething().getOffset() != rdr2.getSomething().getOffset()) {
				return false;
			}
			int cntpts1 = rdr1.getCharStringContext().getMaxpTable().getNumGlyphs();
			int cntpts2 = rdr2.getCharStringContext().getMaxpTable().getNumGlyphs();
			return cntpts1 == cntpts2;
		} finally {
			s1.dispose();
			if (s2 != null) {
				s2.dispose();
			}
		}
	}

	/**
	 * Fills gl[0] with the glyph at glyphIndex. depth is one counter shared by every recursive
	 * call made from one buildGlyph, and rdr may be repositioned by component parsing.
	 */
	private void parseGlyph(FontDataReader rdr, int glyphIndex, GlyphSet[] gl, int[] depth) {
		long gLen;
		long gStart;
		// A LookupCache source gives each glyph its own stream, so the whole stream is the glyph.
		// Otherwise gStart and gLen hold consecutive loca entries, i.e. the glyph's start and end,
		// and their difference is its size. For example, entries 120 and 120 give an empty glyph.
		if (this.getSource() instanceof LookupCache) {
			gLen = rdr.getLength() & 0xffffffffL;
			gStart = 0;
		} else {
			// loca parsing
			gStart = this.getHeader().getLocaTable().getOffsets().get(glyphIndex) & 0xffffffffL;
			gLen = this.getHeader().getLocaTable().getOffsets().get(glyphIndex + 1) & 0xffffffffL;
		}
		BoundingBox bounds = new BoundingBox();
		double gAwidth = 0;
		double gLsb = 0;
		double yMinValue;

		// hmtx parsing

		if (this.getHeader().getHmtxTable() != null) {
			// Advance and lsb selection: with a single metric, it applies to every glyph; an index
			// inside the metric list uses its own pair; a glyph past that list uses the shared
			// width, and its lsb is taken from getShorts at glyphIndex minus the metric count. For
			// example, 3 metrics and glyph 5 give getShorts()[2]. An index that falls outside
			// getShorts gives an lsb of 0.
			short gLsbShort = 0;
			if (this.getHeader().getHmtxTable().getHints().size() == 1) {
				gAwidth = (this.getHeader().getHmtxTable().getHints().get(0).position) & 0xffff;
				gLsb = (this.getHeader().getHmtxTable().getShorts().length <= 0) ? 0 : (gLsbShort = this.getHeader().getHmtxTable().getShorts()[0]);
			} else if (glyphIndex <= this.getHeader().getHmtxTable().getHints().size() - 1) {
				gAwidth = (this.getHeader().getHmtxTable().getHints().get(glyphIndex).position) & 0xffff;
				gLsb = gLsbShort = this.getHeader().getHmtxTable().getHints().get(glyphIndex).mask;
			} else if (glyphIndex < Types.toUnsigned(this.getHeader().getMaxpTable().getNumGlyphs(), 8)) {
				gAwidth = (this.getHeader().getHmtxTable().getWidth()) & 0xffff;
				int index = glyphIndex - this.getHeader().getHmtxTable().getHints().size();
				gLsb = ((index >= 0) && (index < this.getHeader().getHmtxTable().getShorts().length)) ? (gLsbShort = this.getHeader().getHmtxTable().getShorts()[index]) : 0;
			} else if (this.getHeader().getHheaTable() != null) {
				// past the glyph count: the widest advance of the font
				gAwidth = (this.getHeader().getHheaTable().getAnchorCount()) & 0xffff;
				int index = glyphIndex - this.getHeader().getHmtxTable().getHints().size();
				gLsb = ((index >= 0) && (index < this.getHeader().getHmtxTable().getShorts().length)) ? (gLsbShort = this.getHeader().getHmtxTable().getShorts()[index]) : 0;
			}
		}

		// A zero-length glyph skips the glyf data entirely and ends in the empty-glyph branch
		// below.
		if (MathUtils.absLong(gLen - gStart) > 0) {
			// glyf parsing
			rdr.seek((currentOffset() & 0xffffffffL) + gStart);
			// Glyph header: a signed contour count, then xMin, yMin, xMax, yMax as 16-bit values.
			// A negative count marks a composite glyph.
			short contours = rdr.readShort();
			short abx = rdr.readFWord();
			short aby = rdr.readFWord();
			short axb = rdr.readFWord();
			short ayb = rdr.readFWord();
			bounds = new BoundingBox();
			bounds.xMin = abx;
			bounds.xMax = axb;
			yMinValue = aby;
			bounds.yMin = yMinValue;
			bounds.yMax = ayb;
			if (contours < 0) {
				ComposedLookup glyphC = new ComposedLookup();
				gl[0] = glyphC;
				// depth[0] is only ever incremented, so the limit of 50 counts every composite
				// reached from the top glyph, not just the current nesting level.
				++depth[0];
				int flags;
				do {
					flags = rdr.readUnsignedShort() & 0xffff;
					int glyphX = rdr.readUnsignedShort() & 0xffff;
					int offsX = 0;
					int offsY = 0;
					AffineMatrix secC = new AffineMatrix();
					// Bit 0x1 selects 16-bit component arguments; otherwise two signed bytes are
					// read.
					if ((flags & 0xffff & 0x1) != 0) {
						offsX = rdr.readShort();
						offsY = rdr.readShort();
					} else {
						offsX = rdr.readSignedByte();
						offsY = rdr.readSignedByte();
					}
					// Bit 0x8 reads one scale for both axes, 0x40 reads separate x and y scales,
					// and 0x80 reads a full 2x2 matrix. Each value is F2Dot14.
					if ((flags & 0xffff & 0x8) != 0) {
						secC.setA(rdr.readF2Dot14());
						secC.setD(secC.getA());
					} else if ((flags & 0xffff & 0x40) != 0) {
						secC.setA(rdr.readF2Dot14());
						secC.setD(rdr.readF2Dot14());
					} else if ((flags & 0xffff & 0x80) != 0) {
						secC.setA(rdr.readF2Dot14());
						secC.setB(rdr.readF2Dot14());
						secC.setC(rdr.readF2Dot14());
						secC.setD(rdr.readF2Dot14());
					}
					// e and f start from the largest absolute coefficient of each row and are
					// doubled when |a| equals |c| (or |b| equals |d|). With a=d=1, b=c=0, neither
					// is doubled, so e=f=1, and when bit 0x2 is set, offsets 100 and -20 make
					// e=100 and f=-20.
					secC.setE(MathUtils.maxDouble(MathUtils.absDouble(secC.getA()), MathUtils.absDouble(secC.getB())));
					secC.setF(MathUtils.maxDouble(MathUtils.absDouble(secC.getC()), MathUtils.absDouble(secC.getD())));
					if (MathUtils.absDouble(MathUtils.absDouble(secC.getA()) - MathUtils.absDouble(secC.getC())) <= 0) {
						secC.setE(secC.getE() * 2);
					}
					if (MathUtils.absDouble(MathUtils.absDouble(secC.getB()) - MathUtils.absDouble(secC.getD())) <= 0) {
						secC.setF(secC.getF() * 2);
					}
					if ((flags & 0xffff & 0x2) != 0) {
						secC.setE(secC.getE() * offsX);
						secC.setF(secC.getF() * offsY);
					}
					// Parsing a component reuses rdr in the loca case and seeks it elsewhere, so
					// the position of the next component record is saved here and restored
					// afterwards.
					long savePos = rdr.getOffset();
					// nesting limit for composite glyphs
					if (depth[0] >= 50) {
						break;
					}
					int actGlyphA = glyphX & 0xffff;
					GlyphSet a;
					// A component that names its own glyph is skipped, which stops direct
					// self-recursion. Components that parse to null are not added.
					if (glyphIndex != actGlyphA) {
						if (this.getSource() instanceof LookupCache) {
							AbstractFontSource2 glyphStream = ((LookupCache)this.getSource()).getSourceAt(actGlyphA);
							if (glyphStream != null) {
								FontDataReader r = new FontDataReader(glyphStream);
								GlyphSet[] componentRef = new GlyphSet[]{null};
								try {
									parseGlyph(r, actGlyphA, componentRef, depth);
								} finally {
									r.dispose();
								}
								a = componentRef[0];
							} else {
								a = null;
							}
						} else {
							GlyphSet[] componentRef = new GlyphSet[]{null};
							parseGlyph(rdr, actGlyphA, componentRef, depth);
							a = componentRef[0];
						}
						if (a != null) {
							glyphC.getSubtables().add(new NamePair(a, secC));
						}
					}
					rdr.seek(savePos);
				} while ((flags & 0xffff & 0x20) != 0);
				// Bit 0x100 on the last component means instructions follow the final component
				// record.
				if ((flags & 0xffff & 0x100) != 0) {
					short instr = rdr.readShort();
					byte[] instructions = new byte[instr];
					for (int i = 0;i < instr;i++) {
						instructions[i] = rdr.readUnsignedByte();
					}
					((GlyphNode)glyphC.getFactory()).instructions = instructions;
					try
					{
						// Fonts that carry a font program and a control value table are hinted.
						if (getHeader().getFpgmTable() != null && getHeader().getCvtTable() != null) {
							// The cvt and fpgm tables are loaded first, then the font program
							// runs. Its resulting state is handed to a second interpreter that
							// runs against this composite.
							CompressedCharStrings cvt_table = getHeader().getCvtTable();
							cvt_table.ensureLoaded();
							getHeader().getFpgmTable().ensureLoaded();
							byte[] fpgm = getHeader().getFpgmTable().rawData;
							StateNode cvtSource = getHeader().getCvtTable().getSource();
							HintInterpreter interp = new HintInterpreter(fpgm, cvtSource);
							interp.readAll();
							CharState fpgm_state = interp.state;
							GlyphNode pgmNodeA = (GlyphNode)glyphC.getFactory();
							GlyphPair pgmPair = new GlyphPair(pgmNodeA);
							// All three zone pointers and the glyph zone refer to the composite's points.
							fpgm_state.currentPoint = pgmPair;
							fpgm_state.startPoint = pgmPair;
							fpgm_state.controlPoint = pgmPair;
							fpgm_state.endPoint = pgmPair;
							StateNode fontSource = getSource();
							CharState fpgm_state1 = interp.state;
							HintInterpreter interp1 = new HintInterpreter(glyphC, fontSource, fpgm_state1);
							interp1.readAll();
						}
					}
					catch (RuntimeException e)
					{
						// Hinting failures are logged and swallowed only when the platform mode is
						// 1; in every other mode they propagate to the caller.
						if (Platform.getInstance().getMode() != 1) {
							throw e;
						}
						ParserRegistry.getInstance().getTagRegistry().getTable().logException(e);
					}
				}

				glyphC.setPayload(new GlyphSet.Payload(getSource(), new IntHolder2(glyphIndex), null));
				// Hitting the composite limit marks the top glyph with setMaxLevel(1).
				if (depth[0] >= 50) {
					gl[0].setMaxLevel(1);
				}
			} else if (contours != 0) {
				// Simple glyph: end points, instructions, flags, x deltas, y deltas, in that
				// order.
				gl[0] = new GlyphSet();
				GlyphSet sub = gl[0];
				GlyphNode sn = GlyphNode.allocate();
				sub.setFactory(sn);
				sn.mark = contours;
				sn.endPoints = new int[contours];
				for (int idx = 0;idx < sn.mark;idx++) {
					sn.endPoints[idx] = rdr.readUnsignedShort();
				}
				int instructions = rdr.readUnsignedShort() & 0xffff & 0xffff;
				byte[] instr = new byte[instructions];
				for (int i = 0;i < instructions;i++) {
					instr[i] = rdr.readUnsignedByte();
				}
				sn.instructions = instr;
				// The point count is the largest end point plus one; for example, end points [3,
				// 7] give 8 points.
				sn.pointCount = 0;
				for (int t : sn.endPoints) {
					if (sn.pointCount < (t & 0xffff)) {
						sn.pointCount = t & 0xffff; // max point
					}
				}
				sn.pointCount++;
				sn.touched = new boolean[sn.pointCount];
				sn.hinted = new boolean[sn.pointCount];
				sn.onCurve = new byte[sn.pointCount];
				{
					for (int j = 0; j < sn.pointCount; j++) {
						// With the repeat bit 0x8 set, the next byte gives how many following
						// points copy this flag. The copy stops at pointCount, so a repeat count
						// that is too large cannot overrun the array.
						byte pointFlags = rdr.readUnsignedByte();
						sn.onCurve[j] = pointFlags;
						if (((pointFlags & 0xff & 0x8) != 0)) {
							short repeatCount = (short)(rdr.readUnsignedByte() & 0xff);

							for (int k = 0; (k < repeatCount) && (j + 1 < sn.pointCount); k++) {
								++j;
								sn.onCurve[j] = pointFlags;
							}
						}
					}
				} // pflags parsing
				short[] xCoords = new short[sn.pointCount];
				sn.xs = new double[sn.pointCount];
				// xcoords parsing
				{
					// Bit 0x2 means a one-byte delta whose sign comes from 0x10: set is positive,
					// clear is negative. Without 0x2, bit 0x10 means the delta is 0; otherwise a
					// signed 16-bit delta is read. Deltas accumulate, so deltas 10 and -4 give xs
					// 10 and 6.
					for (int i = 0; i < sn.pointCount; i++) {
						if ((sn.onCurve[i] & 0xff & 0x2) != 0) {
							if ((sn.onCurve[i] & 0xff & 0x10) != 0) {
								xCoords[i] = (short)(rdr.readUnsignedByte() & 0xff);
							} else {
								xCoords[i] = (short)-(rdr.readUnsignedByte() & 0xff);
							}
						} else {
							if ((sn.onCurve[i] & 0xff & 0x10) != 0) {
								xCoords[i] = 0;
							} else {
								xCoords[i] = rdr.readShort();
							}
						}
						sn.xs[i] = (i == 0) ? xCoords[i] : (xCoords[i] + sn.xs[i - 1]);
					}
				}
				short[] yCoords = new short[sn.pointCount];
				sn.ys = new double[sn.pointCount];
				// ycoords parsing
				{
					// Same scheme as x, using bit 0x4 for a short delta and bit 0x20 for sign or
					// repeat.
					for (int i = 0; i < sn.pointCount; i++) {
						if ((sn.onCurve[i] & 0xff & 0x4) != 0) {
							if ((sn.onCurve[i] & 0xff & 0x20) != 0) {
								yCoords[i] = (short)(rdr.readUnsignedByte() & 0xff);
							} else {
								yCoords[i] = (short)-(rdr.readUnsignedByte() & 0xff);
							}
						} else {
							if ((sn.onCurve[i] & 0xff & 0x20) != 0) {
								yCoords[i] = 0;
							} else {
								yCoords[i] = rdr.readShort();
							}
						}
						sn.ys[i] = (i == 0) ? yCoords[i] : (yCoords[i] + sn.ys[i - 1]);
					}
				}

				// Re-reads the whole glyph from its start up to the current position. encodeGlyph
				// later reuses these native bytes verbatim for a glyph from the same font.
				long savePos = rdr.getOffset();
				rdr.seek((currentOffset() & 0xffffffffL) + gStart);
				byte[] nativeData = rdr.readBytes((int)((savePos & 0xffffffffL) - ((currentOffset() & 0xffffffffL) + gStart)));

				sub.setPayload(new GlyphSet.Payload(getSource(), new IntHolder2(glyphIndex), nativeData));
			} else {
				// A glyph with zero contours gets an empty outline; its payload is not set here.
				gl[0] = new GlyphSet();
				gl[0].setFactory(GlyphNode.empty());
			}
		} else {
			// A glyph with no data gets an empty byte payload, a zero yMin and a default
			// BoundingBox.
			gl[0] = new GlyphSet();
			gl[0].setPayload(new GlyphSet.Payload(getSource(), new IntHolder2(glyphIndex), new byte[0]));
			GlyphNode g = GlyphNode.empty();
			gl[0].setFactory(g);
			yMinValue = 0;
		}
		// Metrics are applied to whichever GlyphSet the branches above produced: lsb as min X,
		// advance as max X, and yMin passed to setFontSize.
		gl[0].setMinX(gLsb);
		gl[0].setMaxY(0);
		gl[0].setMaxX(gAwidth);
		gl[0].setFontSize(yMinValue);
		gl[0].setBounds(bounds);
	}

	/**
	 * Parses one glyph with a fresh reader and depth counter. If the data ends too early, it
	 * returns an empty GlyphSet marked with setMaxLevel(1) instead of throwing.
	 */
	private GlyphSet buildGlyph(int glyphIndex) {

		// A font-backed table reads the glyph's own source, while an embedded one reads the
		// concatenated subr buffer.
		AbstractFontSource2 source = !isEmbedded() ? getSource().getSourceAt(glyphIndex) : getSubrStream();
		FontDataReader reader = new FontDataReader(source);

		GlyphSet result;
		try {
			GlyphSet[] holder = new GlyphSet[]{null};
			parseGlyph(reader, glyphIndex, holder, new int[]{0});
			result = holder[0];
			result.setDepth(this.getHeader().getPostTable().getNumGlyphs());
		}
		catch (EndOfStreamException ile)
		{
			StringHelper.formatMessage("parsing of glyph#{0} failed. exception: {1}", glyphIndex, ile.toString());
			result = new GlyphSet();
			result.setDepth(this.getHeader().getPostTable().getNumGlyphs());
			result.setMaxLevel(1);
		} finally {
			reader.dispose();
		}
		return result;
	}

	/**
	 * One encoded point: dx and dy are deltas from the previous point, and flags is 1 for on-curve
	 * or 0 for off-curve. Equality compares all three fields.
	 */
	static final class PathOp extends Ref<PathOp> {
		public int dy;
		public byte flags;
		public int dx;

		public PathOp() {
		}

		private void copyTo(PathOp target) {
			target.flags = flags;
			target.dx = dx;
			target.dy = dy;
		}

		public final PathOp cloneValue() {
			PathOp target = new PathOp();
			copyTo(target);
			return target;
		}

		@Override
		public final Object clone() {
			return this.cloneValue();
		}

		@Override
		public final boolean equals(Object obj) {
			if (ObjectHelper.referenceEquals(null, obj)) {
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof PathOp)) {
				return false;
			}
			PathOp n2 = (PathOp)obj;
			return (n2.flags == flags) && (n2.dx == dx) && (n2.dy == dy);
		}

		@Override
		public final Object copy() {
			return cloneValue();
		}
	}

	/**
	 * The points of one contour, in outline order.
	 */
	static final class DictLookup extends GrowableList<PathOp> {

	}

	/**
	 * Appends a point as a delta from the previous point and advances prevX and prevY. For
	 * example, previous (10,20) and point (15,18) give dx 5 and dy -2.
	 */
	private static void addPathOp(DictLookup target, int x, int y, byte flags, int[] prevX, int[] prevY) {
		PathOp op = new PathOp();
		op.flags |= flags;
		op.dx = x - prevX[0];
		op.dy = y - prevY[0];
		target.add(op.cloneValue());
		prevX[0] = x;
		prevY[0] = y;
	}

	/**
	 * Writes every encoded entry back to back into one buffer, so loca offsets of the encoded
	 * table locate glyphs inside it.
	 */
	private AbstractFontSource2 getSubrStream() {
		ByteArrayBuffer ms = new ByteArrayBuffer();
		byte[] buf;
		try {
			BinaryWriter writer = new BinaryWriter(ms, true);
			try {
				for (byte[] sub : subrs) {
					writer.writeBytes(sub);
				}
			} finally {
				writer.dispose();
			}
			buf = ms.getBuffer();
		} finally {
			ms.dispose();
		}

		AbstractFontSource2 stream = new ByteArrayFontSource(buf);
		return stream;
	}

	/**
	 * The key is the source lookup's hash code, a dash, and the glyph index; for example, hash
	 * 1234 and glyph 7 give "1234-7". A glyph with the DEFAULT payload has no key.
	 */
	private static String glyphKey(GlyphSet source) {
		if (source.getPayload() != GlyphSet.Payload.DEFAULT) {
			int lkp = source.getPayload().getLookup().hashCode();
			int gly = ((IntHolder2)source.getPayload().getCoverage()).intValue();
			return StringHelper.formatMessage("{0}-{1}", lkp, gly);
		}
		return null;
	}

	/**
	 * Gives the subrs position recorded by encodeGlyph for this glyph's key.
	 */
	final int getSubrIndex(GlyphSet source0) {
		String key0 = glyphKey(source0);
		return this.subrIndex.get(key0);
	}

	/**
	 * Parses the glyph again on every call; nothing is cached.
	 */
	public GlyphSet glyphAt(int index)
	{
		return buildGlyph(index);
	}

	/**
	 * For a composite glyph, appends each component glyph index to output unless an equal holder
	 * is already present. Simple and empty glyphs add nothing.
	 */
	final void collectHints(int index, ObservableList output) {
		FontDataReader r = new FontDataReader(getSource().getSourceAt(index));
		try
		{
			long gStart = this.getHeader().getLocaTable().getOffsets().get(index) & 0xffffffffL;
			long gLen = this.getHeader().getLocaTable().getOffsets().get(index + 1) & 0xffffffffL & 0xffffffffL;
			if (MathUtils.absLong(gLen - gStart) <= 0) {
				return;
			}
			r.seek((0xffffffffL & this.currentOffset()) + gStart);
			int contours = r.readShort();
			if (contours >= 0) {
				return;
			}
			// skip the bounding box
			r.seek((r.getOffset() + 8));

			int flags;
			do {
				// Every record holds flags and a glyph index. The loop returns right after the
				// record whose flags lack bit 0x20, so trailing instructions are never read.
				flags = r.readUnsignedShort();
				int glyphX = r.readUnsignedShort() & 0xffff;
				IntHolder2 aglyphIdx = new IntHolder2(glyphX);
				if (!output.contains(aglyphIdx)) {
					output.add(aglyphIdx);
				}

				// Arguments take 4 bytes with bit 0x1 and 2 bytes without; scales add 2 bytes
				// (0x8), 4 bytes (0x40) or 8 bytes (0x80). For example, flags 0x23 skip 4 bytes.
				if ((flags & 0xffff & 0x20) == 0) {
					return;
				}
				// skip args
				int offs = ((flags & 0xffff & 0x1) != 0) ? 4 : 2;
				// scale/xy scale
				if ((flags & 0xffff & 0x8) != 0) {
					offs += 2;
				} else if ((flags & 0xffff & 0x40) != 0) {
					offs += 4;
				}
				if ((flags & 0xffff & 0x80) != 0) { // matrix
					offs += 8;
				}
				r.seek(r.getOffset() + offs);
			} while ((flags & 0x20) != 0);
		}
		finally
		{
			r.dispose();
		}
	}

	/**
	 * Produces the glyf bytes for source0 in data1[0]. unique2[0] is false when an earlier entry
	 * was reused; otherwise the new entry is appended to subrs and its position is recorded under
	 * the glyph's key.
	 */
	final void encodeGlyph(GlyphSet source0, byte[][] data1, boolean[] unique2) {
		String a0 = glyphKey(source0);
		if ((a0 != null) && this.subrIndex.containsKey(a0)) {
			int index = this.subrIndex.get(a0);
			data1[0] = subrs.get(index & 0xffff);
			unique2[0] = false;
			return;
		}
		// A GlyphSet whose depth is 1 is stored as an empty entry.
		if (source0.getDepth() == 1) {
			data1[0] = new byte[0];
			subrs.add(data1[0]);
			unique2[0] = true;
			if (a0 != null) {
				this.subrIndex.put(a0, subrs.size() - 1);
			}
			return;
		}

		// Instructions come only from a GlyphNode factory, and an empty array counts as having
		// none.
		GlyphNode glyf = (source0.getFactory() instanceof GlyphNode) ? (GlyphNode)source0.getFactory() : null;
		boolean hasInstr = (glyf != null) && (glyf.instructions != null) && (glyf.instructions.length > 0);
		byte[] instr = !hasInstr ? null : glyf.instructions;
		ComposedLookup compound = Types.cast(source0, ComposedLookup.class);
		// A non-composite glyph from the same font as origin keeps the bytes parseGlyph captured,
		// instructions included.
		if ((compound == null) && (this.origin != null) && (source0.getPayload() != GlyphSet.Payload.DEFAULT)
				&& isSameGlyph(this.origin, source0.getPayload().getLookup())) {
			data1[0] = source0.getPayload().getData();
		} else if ((compound == null) || (compound.getSubtables().size() <= 0)) {
			// Converts the outline commands into contours of points. prevX and prevY carry over
			// between contours, because coordinate deltas continue across the whole glyph.
			GrowableList<DictLookup> paths = new GrowableList<DictLookup>();
			int prevX = 0;
			int prevY = 0;
			DictLookup path = null;
			Iterator iterator = source0.getGlyphTable().getState().iterator();
			while (iterator.hasNext()) {
				MutablePoint cmd = (MutablePoint)iterator.next();
				// A Point2 command closes the current contour; the next drawing command opens a
				// new one.
				if (cmd instanceof Point2) {
					// starts a new contour
					path = null;
					continue;
				}
				if (path == null) {
					path = new DictLookup();
					paths.add(path);
				}
				Point3 moveTo = Types.cast(cmd, Point3.class);
				if (moveTo != null) {
					int[] prevXRef = new int[]{prevX};
					int[] prevYRef = new int[]{prevY};
					addPathOp(path, (int)moveTo.getX(), (int)moveTo.getY(), (byte)1, prevXRef, prevYRef);
					prevX = prevXRef[0];
					prevY = prevYRef[0];
				} else {
					MovablePoint lineTo = Types.cast(cmd, MovablePoint.class);
					if (lineTo != null) {
						int[] prevXRef = new int[]{prevX};
						int[] prevYRef = new int[]{prevY};
						addPathOp(path, (int)lineTo.getX(), (int)lineTo.getY(), (byte)1, prevXRef, prevYRef);
						prevX = prevXRef[0];
						prevY = prevYRef[0];
					} else {
						RectShape curveTo = Types.cast(cmd, RectShape.class);
						if (curveTo != null)
						{
							// the cubic segment becomes two off-curve points placed
							// three quarters of the way towards its control points
							int[] prevXRef = new int[]{prevX};
							int[] prevYRef = new int[]{prevY};
							// prevX still holds the segment start at this point, because the
							// reference arrays are copied back only after all three points. For
							// example, start (0,0), control (40,0), control (100,60), end
							// (100,100) give off-curve points (30,0) and (100,70), then the
							// on-curve point (100,100).
							addPathOp(path, (int)((curveTo.getX1() * 3.0 + prevX) / 4.0),
									(int)((curveTo.getY1() * 3.0 + prevY) / 4.0), (byte)0, prevXRef, prevYRef);
							addPathOp(path, (int)((curveTo.getX2() * 3.0 + curveTo.getX3()) / 4.0),
									(int)((curveTo.getY2() * 3.0 + curveTo.getY3()) / 4.0), (byte)0, prevXRef, prevYRef);
							addPathOp(path, (int)curveTo.getX3(), (int)curveTo.getY3(), (byte)1, prevXRef, prevYRef);
							prevX = prevXRef[0];
							prevY = prevYRef[0];
						}
					}
				}
			}

			ByteArrayBuffer ms = new ByteArrayBuffer();
			try
			{
				BinaryWriter writer = new BinaryWriter(ms);
				try
				{
					// An outline with no contours produces an empty entry.
					if (paths.size() > 0)
					{
						writer.writeShort((short)paths.size()); // contour count
						writer.writeShort((short)source0.getBounds().xMin);
						writer.writeShort((short)source0.getBounds().yMin);
						writer.writeShort((short)source0.getBounds().xMax);
						writer.writeShort((short)source0.getBounds().yMax);
						// End points are cumulative last-point indices; contours of 4 and 3 points
						// give 3 and 6.
						int path5 = 0;
						for (DictLookup contour : paths)
						{
							path5 += contour.size();
							writer.writeUInt16(path5 - 1); // end points
						}
						if (!hasInstr)
						{
							writer.writeUInt16(0);
						}
						else
						{
							writer.writeUInt16(Types.toUnsigned(instr.length, 9));
							for (int idx = 0;idx < instr.length;idx++)
							{
								writer.writeRawByte(instr[idx]);
							}
						}

						// Only bits 0 and 1 are ever set in a flag, so parseGlyph reads every
						// following delta as a signed 16-bit value.
						for (DictLookup path0 : paths)
						{
							for (int i = 0;i < path0.size();i++)
							{
								PathOp op = path0.getAt(i).cloneValue();
								writer.writeRawByte(op.flags);
							}
						}

						for (DictLookup path1 : paths)
						{
							for (int i = 0;i < path1.size();i++)
							{
								PathOp op = path1.getAt(i).cloneValue();
								writer.writeShort((short)op.dx);
							}
						}
						for (DictLookup path2 : paths)
						{
							for (int i = 0;i < path2.size();i++)
							{
								PathOp op = path2.getAt(i).cloneValue();
								writer.writeShort((short)op.dy);
							}
						}
					}
				}
				finally
				{
					writer.dispose();
				}
				ms.flush();
				data1[0] = ms.toByteArray();
			}
			finally
			{
				ms.dispose();
			}
		}
		else
		{
			// Composite entry: a header with a contour count of -1 and the bounds, followed by one
			// record per component.
			ByteArrayBuffer ms = new ByteArrayBuffer();
			try
			{
				BinaryWriter writer = new BinaryWriter(ms);
				try
				{
					writer.writeShort((short)-1); // multi-node glyph
					writer.writeShort((short)source0.getBounds().xMin);
					writer.writeShort((short)source0.getBounds().yMin);
					writer.writeShort((short)source0.getBounds().xMax);
					writer.writeShort((short)source0.getBounds().yMax);

					for (int i = 0;i < compound.getSubtables().size();i++)
					{
						NamePair glyphX = compound.getSubtables().getAt(i);
						// word args, xy values and a 2x2 matrix; more components or instructions follow
						int cmd = 131;
						// 131 is 0x80|0x2|0x1 (matrix, xy values, word arguments); 163 adds 0x20
						// (more components follow), and 387 adds 0x100 (instructions follow) on
						// the last component.
						if (i < compound.getSubtables().size() - 1)
						{
							cmd = 163;
						}
						else if (hasInstr)
						{
							cmd = 387;
						}
						writer.writeUInt16(cmd);
						// Each component must already be encoded, because its subrs position is
						// written where parseGlyph reads the component glyph index.
						String componentKey = glyphKey(compound.getSubtables().getAt(i).getFirst());
						writer.writeUInt16(this.subrIndex.get(componentKey));
						// e and f carry the offsets derived in parseGlyph and are written as
						// 16-bit arguments, followed by the four matrix entries as F2Dot14.
						int arg1i = (int)glyphX.getSecond().getE();
						int arg2i = (int)glyphX.getSecond().getF();
						writer.writeShort((short)arg1i);
						writer.writeShort((short)arg2i);
						writer.writeFixed14(glyphX.getSecond().getA());
						writer.writeFixed14(glyphX.getSecond().getB());
						writer.writeFixed14(glyphX.getSecond().getC());
						writer.writeFixed14(glyphX.getSecond().getD());
					}
					if (hasInstr)
					{
						writer.writeUInt16(Types.toUnsigned(instr.length, 9));
						for (int idx = 0;idx < instr.length;idx++)
						{
							writer.writeRawByte(instr[idx]);
						}
					}
				}
				finally
				{
					writer.dispose();
				}
				ms.flush();
				data1[0] = ms.toByteArray();
			}
			finally
			{
				ms.dispose();
			}
		}
		// The newly encoded entry is appended and recorded, so a later request for the same key
		// returns this entry.
		subrs.add(data1[0]);
		unique2[0] = true;
		if (a0 != null) {
			this.subrIndex.put(a0, subrs.size() - 1);
		}
	}

	/**
	 * True only for a glyph that has a key and has already been through encodeGlyph.
	 */
	final boolean isEncoded(GlyphSet source0) {
		if (source0.getPayload() != GlyphSet.Payload.DEFAULT) {
			String key0 = glyphKey(source0);
			return this.subrIndex.containsKey(key0);
		}
		return false;
	}

	/**
	 * A font-backed table defers to the base class. An embedded table emits every subrs entry in
	 * encoding order and lets copyFontData fill the three outputs from that buffer.
	 */
	@Override
	void extractData(byte[][] data1, long[] offset2, long[] size3) {
		if (!isEmbedded()) {
			super.extractData(data1, offset2, size3);
			return;
		}
		ByteArrayBuffer ms = new ByteArrayBuffer();
		try
		{
			BinaryWriter writer = new BinaryWriter(ms, true);
			try
			{
				for (byte[] sub : subrs)
				{
					writer.writeBytes(sub);
				}
				LazyFontData.copyFontData(writer, ms, data1, offset2, size3);
			}
			finally
			{
				writer.dispose();
			}
		}
		finally
		{
			ms.dispose();
		}
	}
}

/*
 * Reads the glyph location and glyph data tables through one shared BinaryReader, setting its
 * position explicitly before each read. Both decode and decodeToTable first load offsets, then
 * visit glyphs in the order of a map built by reversing m. decode copies each selected glyph into
 * mainStream, renumbering composite component references and adding unseen components to both
 * maps, and writes two metric shorts per glyph to commandStream and a new offset table to
 * symbolStream. decodeToTable instead walks each outline into a GlyphPathBuilder, following
 * components recursively with a cycle guard.
 */
package app.codec.stream;

import java.util.HashSet;
import java.util.Set;

import app.collections.Hashtable2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import canvas.model.ByteUtils;
import canvas.model.IntList;
import canvas.model.IntObjectMap;
import app.arrays.TypeUtil;
import app.file.ByteSink;

/**
 * Reads the glyph offset and glyph data tables of a TrueType font and
 * re-encodes the selected glyphs.
 */
final class StreamDecoder {
	/**
	 * Start offsets of each glyph within the glyph table; glyph i spans offsets[i] to
	 * offsets[i+1], so any index used needs the entry after it.
	 */
	private int[] offsets;
	private BinaryReader bitReader;
	private boolean wideOffsets;
	/**
	 * Glyph indices whose decoding is currently on the call stack, checked by decodeBlock.
	 */
	private final Set<Integer> glyphsInProgress = new HashSet<Integer>();

	StreamDecoder(BinaryReader bitReader, boolean wideOffsets) {
		this.bitReader = bitReader;
		this.wideOffsets = wideOffsets;
	}

	/**
	 * Seeks to the location table and sizes offsets from its length: with wideOffsets each entry
	 * is two bytes and its decoded value is shifted left by one, otherwise each entry is a
	 * four-byte int.
	 */
	private void readOffsets(TableRecord recordLoca) {
		bitReader.getStream().setPosition(recordLoca.offset);
		int count;
		if (wideOffsets) {
			count = recordLoca.length / 2;
			offsets = new int[count];
			for (int a = 0; a < count; a++)
				offsets[a] = TypeUtil.readBits(bitReader.readUnsignedShort(), 8) << 1;
		} else {
			count = recordLoca.length / 4;
			offsets = new int[count];
			for (int a = 0; a < count; a++)
				offsets[a] = bitReader.readInt();
		}
	}

	/**
	 * Adding the index fails if it is already being decoded, so glyph 5 listing glyph 5 as a
	 * component throws; the finally removes it so the same glyph may still appear in sibling
	 * components or later glyphs.
	 */
	private void decodeBlock(int glyphIndex, TableRecord glyfTable, GlyphPathBuilder g) {
		if (!glyphsInProgress.add(glyphIndex))
			throw new IllegalArgumentException("Cyclic composite glyph reference: " + glyphIndex);
		try {
			decodeGlyph(glyphIndex, glyfTable, g);
		} finally {
			glyphsInProgress.remove(glyphIndex);
		}
	}

	/**
	 * Equal neighbouring offsets mean an empty glyph, which adds nothing to g. The contour count
	 * only picks the branch; the reader steps back two bytes so each branch reads the header from
	 * its start.
	 */
	private void decodeGlyph(int glyphIndex, TableRecord glyfTable, GlyphPathBuilder g) {
		if (offsets[glyphIndex + 1] == offsets[glyphIndex])
			return;
		bitReader.getStream().setPosition(glyfTable.offset + offsets[glyphIndex]);
		short numberOfContours = bitReader.readShort();
		bitReader.getStream().setPosition(bitReader.getStream().position2() - 2);

		if (numberOfContours >= 0) {
			// simple glyph: number of contours
			int endPts[] = new int[bitReader.readShort()];
			bitReader.readShort();
			bitReader.readShort();
			bitReader.readShort();
			bitReader.readShort();

			for (short i = 0; i < endPts.length; i++)
				endPts[i] = TypeUtil.readBits(bitReader.readUnsignedShort(), 8);
			// count how large the flags array needs to be
			int flagsSize = 0;

			// With end points 3 and 7 the size goes 3, 4, then 7, 8, giving 8 flags.
			for (int a = 0; a < endPts.length; a++) {
				// biggest endpt = flags count
				if (flagsSize < endPts[a])
					flagsSize = endPts[a];
				flagsSize++;
			}

			byte flags[] = new byte[flagsSize], bit0;
			int repeat;

			// The instruction bytes are read only to move past them.
			int instructionCount = TypeUtil.readBits(bitReader.readUnsignedShort(), 8);

			// read instructions
			bitReader.readBytes(instructionCount);

			// load flags
			for (int off = 0; off < flagsSize; off++) {
				bit0 = flags[off] = bitReader.readByte();
				boolean[] bits = ByteUtils.toBits(flags[off]);
				// bits[3] marks a repeat: the next byte, taken unsigned, is how many following
				// slots copy this flag, so a count of 2 fills three slots; the bound on off keeps
				// a large count inside the array.
				if (bits[3]) {
					repeat = bitReader.readByte();
					repeat &= 0xff;
					for (int b = 0; b < repeat && off + 1 < flagsSize; b++) {
						off++;
						flags[off] = bit0;
					}
				}
			}
			// load x-ordinates
			int x = 0, coordCount = flagsSize, xCoord[] = new int[coordCount], yCoord[] = new int[coordCount];

			for (int a = 0; a < coordCount; a++) {
				// x-short flag selects a one byte delta
				boolean[] bits = ByteUtils.toBits(flags[a]);
				if (bits[1]) {
					int v = bitReader.readByte();
					v &= 0xff;
					// bits[4] gives the sign of the one-byte value, set meaning positive.
					x = v * (bits[4] ? 1 : -1);
				} else {
					if (bits[4]) {
						// coordinate repeats the previous one, the delta stays zero
						x = xCoord[a];
					} else {
						x = bitReader.readShort();
					}
				}
				xCoord[a] = x;
			}

			// load y-ordinates
			for (int a = 0; a < coordCount; a++) {
				boolean[] bits = ByteUtils.toBits(flags[a]);
				// Same scheme as for x, with bits[2] and bits[5] in place of bits[1] and bits[4].
				if (bits[2]) {
					int v = bitReader.readByte();
					v &= 0xff;
					x = v * (bits[5] ? 1 : -1);
				} else {
					if (bits[5]) {
						// coordinate repeats the previous one, the delta stays zero
						x = yCoord[a];
					} else {
						x = bitReader.readShort();
					}
				}
				yCoord[a] = x;
			}

			int endPtr = 0;
			// add data to path
			for (int i = 0; i < coordCount; i++) {
				boolean[] bits = ByteUtils.toBits(flags[i]);
				boolean last = false;
				// endPtr walks endPts in order, so a point is marked last when its index matches
				// the next contour end; bits[0] of its flag goes along with it.
				if (endPtr < endPts.length && (endPts[endPtr]) == i) {
					last = true;
					endPtr++;
				}

				// add to path
				g.getSegments().addGlyph(xCoord[i], yCoord[i], bits[0], last);
			}

		} else {
			// After the rewind above, these five shorts are the contour count and the four
			// bounding box values.
			bitReader.readShort();
			bitReader.readShort();
			bitReader.readShort();
			bitReader.readShort();
			bitReader.readShort();

			int flags;
			for (;;) {
				flags = bitReader.readUnsignedShort();
				flags = TypeUtil.readBits(flags, 8);

				int glyphIndex2 = bitReader.readUnsignedShort();
				glyphIndex2 = TypeUtil.readBits(glyphIndex2, 8);

				if ((flags & 1) != 0)
					bitReader.readUnsignedShort(); // arg1=short;
				else
					bitReader.readByte();
				if ((flags & 1) != 0)
					bitReader.readUnsignedShort();// arg2=short;
				else
					bitReader.readByte();

				// At most one transform form is read, checked as one scale, then separate X and Y
				// scales, then the two by two matrix.
				if ((flags & (1 << 3)) == 0) {
					if ((flags & (1 << 6)) == 0) {
						if ((flags & (1 << 7)) != 0) {
							// There is a 2 by 2 transform
							readFixed();
							readFixed();
							readFixed();
							readFixed();
						}
					} else {
						// There is a separate scale for X and Y
						readFixed();
						readFixed();
					}
				} else {
					// There is one scale.
					readFixed();
				}
				// The component decode moves the shared reader, so the position after this record
				// is restored before bit 5 decides whether another record follows.
				long currentLoc = bitReader.getStream().position2();
				decodeBlock(glyphIndex2, glyfTable, g);
				bitReader.getStream().setPosition(currentLoc);
				if ((flags & (1 << 5)) == 0)
					break;
			}
			if ((flags & (1 << 8)) != 0) {// WE_HAVE_INSTRUCTIONS=256
				// read instructions
				int instructionCount = bitReader.readUnsignedShort();
				instructionCount = TypeUtil.readBits(instructionCount, 8);
				bitReader.readBytes(instructionCount);
			}
		}
	}

	/**
	 * Reads a signed 2.14 value: the top two bits give the integer part by arithmetic shift, the
	 * low 14 bits the fraction, so 0x4000 gives 1.0 and -16384 gives -1 + 0 = -1.0.
	 */
	private float readFixed() {
		short a0 = bitReader.readShort();
		return (a0 >> 14) + ((a0 & 0x3fff) / 16383f);
	}

	/**
	 * Each value of m, cast to int, becomes a key whose value is the matching key of m.
	 */
	private static IntObjectMap copyMap(IntObjectMap m) {
		IntObjectMap m2 = new IntObjectMap();
		for (int a = 0; a < m.size(); a++) {
			int k = m.keyAt(a);
			int v = TypeUtil.cast(m.valueAt(a), int.class);
			m2.putUnique(v, k);
		}
		return m2;
	}

	/**
	 * Returns the number of glyphs written. m maps original glyph indices to output indices and
	 * grows when a composite refers to a glyph not yet in it.
	 */
	@SuppressWarnings("unchecked")
	final int decode(TableRecord recordLoca, TableRecord recordGlyf, MetricsTable metrics, IntObjectMap m) {
		// read the glyph offsets
		readOffsets(recordLoca);

		IntObjectMap m2 = copyMap(m);
		offsetList = new IntList();
		mainStream = new ByteSink();
		BinaryWriter bitStream = new BinaryWriter(mainStream);

		commandStream = new ByteSink();
		BinaryWriter commandsBitStream = new BinaryWriter(commandStream);

		// m2.size() is read on every pass, so components appended inside the loop are copied in
		// later passes.
		for (int a = 0; a < m2.size(); a++) {
			// Each glyph's start position becomes its entry in the new offset table, even when the
			// glyph is empty.
			offsetList.add((int) bitStream.getStream().position2());
			int origIndex = TypeUtil.cast(m2.valueAt(a), int.class);

			bitReader.getStream().setPosition(recordGlyf.offset + offsets[origIndex]);
			int length = offsets[origIndex + 1] - offsets[origIndex];
			if (length > 0) {
				short numberOfContours = bitReader.readShort();
				if (numberOfContours < 0) {
					// read complicated glyph
					bitStream.writeShort(numberOfContours);
					byte[] bytes2 = bitReader.readBytes(8);
					bitStream.writeBytes(bytes2, 0, bytes2.length);
					boolean hasInstructions;
					int flags;
					do {
						flags = bitReader.readUnsignedShort();
						flags = TypeUtil.readBits(flags, 8);
						// write flags
						bitStream.writeShort(flags);
						// glyph index
						int glyphIndex2 = bitReader.readUnsignedShort();
						glyphIndex2 = TypeUtil.readBits(glyphIndex2, 8);
						// An index missing from m gets the key at the last position of m2 plus one
						// and is entered in both maps.
						Object b = m.get(glyphIndex2);
						hasInstructions = (flags & (1 << 8)) != 0;
						if (b != null) {
							glyphIndex2 = TypeUtil.cast(b, int.class);
						} else {
							// must add glyph to map
							int newIndex = m2.keyAt(m2.size() - 1) + 1;
							m.putUnique(glyphIndex2, newIndex);
							m2.putUnique(newIndex, glyphIndex2);
							glyphIndex2 = newIndex;
						}
						// Arguments take 4 or 2 bytes by bit 0, plus 2, 4 or 8 for the transform;
						// with bits 0 and 3 set that is 4 + 2 = 6.
						int contentLength = (flags & (1 << 0)) != 0 ? 4 : 2;
						if ((flags & (1 << 3)) != 0) {// WE_HAVE_A_SCALE=8
							contentLength += 2;
						} else if ((flags & (1 << 6)) != 0) {// X_AND_Y_SCALE=64
							contentLength += 4;
						} else if ((flags & (1 << 7)) != 0) {// WE_HAVE_A_TWO_BY_TWO=128
							contentLength += 8;
							// 2 by 2 transform
						}

						// read arguments and transform
						byte[] bytes1 = bitReader.readBytes(contentLength);

						// write
						bitStream.writeShort(glyphIndex2);
						bitStream.writeBytes(bytes1, 0, bytes1.length);
					} while ((flags & (1 << 5)) != 0);// more components follow
					// may have instructions...
					if (hasInstructions) {
						// hasInstructions comes from the last component record, since each pass
						// overwrites it; the count is written back before the instruction bytes.
						int instructionCount = bitReader.readUnsignedShort();
						instructionCount = TypeUtil.readBits(instructionCount, 8);

						// read instructions
						byte bytes3[] = bitReader.readBytes(instructionCount);

						bitStream.writeShort(instructionCount);
						// write instructions
						bitStream.writeBytes(bytes3, 0, bytes3.length);
					}

				} else {
					// Steps back over the contour count so the whole simple glyph, length bytes
					// from its start, is copied verbatim.
					bitReader.getStream().setPosition(bitReader.getStream().position2() - 2);
					// read simple glyph
					byte[] bytes1 = bitReader.readBytes(length);
					bitStream.writeBytes(bytes1, 0, bytes1.length);
				}
				// pad to an even length
				if (ByteUtils.isOddValue(bitStream.getStream().position2())) {
					// Keeps every recorded start even for the halved short offsets: a 13-byte
					// glyph at 0 ends at 13, gets one zero byte, and the next start 14 is stored
					// as 7.
					bitStream.writeByte((byte) 0);
				}
			}

			// Metrics are looked up by the original index.
			IntShortPair t = metrics.getMetric(origIndex);
			int a1 = t.intValue;
			a1 = TypeUtil.readBits(a1, 8);
			commandsBitStream.writeShort(a1);
			commandsBitStream.writeShort(t.shortValue);
		}

		// The closing end offset makes the table one entry longer than the glyph count, which the
		// return value subtracts.
		offsetList.add((int) bitStream.getStream().position2());
		symbolStream = new ByteSink();
		BinaryWriter offsetsBits = new BinaryWriter(symbolStream);
		if (wideOffsets) {
			for (int a = 0; a < offsetList.getSize(); a++) {
				offsetsBits.writeShort(offsetList.get(a) / 2);
			}
		} else {
			for (int a = 0; a < offsetList.getSize(); a++)
				offsetsBits.writeIntValue(offsetList.get(a));
		}
		return offsetList.getSize() - 1;
	}

	/**
	 * Builds one GlyphPathBuilder per entry of the reversed map, keyed by its position in that
	 * order; unlike decode, it never adds entries to m.
	 */
	@SuppressWarnings("unchecked")
	final Hashtable2 decodeToTable(TableRecord recordLoca, TableRecord recordGlyf, IntObjectMap m, int filter) {
		// read the glyph offsets
		readOffsets(recordLoca);

		Hashtable2 h = new Hashtable2();

		IntObjectMap m2 = copyMap(m);
		for (int a = 0; a < m2.size(); a++) {
			GlyphPathBuilder g = new GlyphPathBuilder(filter);
			int origIndex = TypeUtil.cast(m2.valueAt(a), int.class);
			decodeBlock(origIndex, recordGlyf, g);
			h.putEntry(a, g);
		}
		return h;
	}

	/**
	 * Assigned only in decode; the getters return null before it has run.
	 */
	private ByteSink symbolStream, mainStream, commandStream;
	private IntList offsetList;

	final ByteSink getSymbolStream() {
		return symbolStream;
	}

	final ByteSink getCommandStream() {
		return commandStream;
	}

	final ByteSink getMainStream() {
		return mainStream;
	}
}

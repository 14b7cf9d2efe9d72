/*
 * Loads and writes back a per-glyph offset table. readFont seeks to the table offset and reads
 * numGlyphs + 1 entries, either as 16-bit values doubled into byte offsets or as 32-bit values,
 * chosen by the head table's index format. Embedded fonts get an empty list instead. extractData
 * re-encodes the list in the same format, halving short entries, and copies the result into the
 * caller's buffers. getOffsets calls ensureLoaded first, so offsets exist before they are read.
 */
package font.table;

import app.collections.generic.GrowableList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class GlyphOutlineParser extends LazyFontData {
	private OffsetList offsets;
	
	GlyphOutlineParser(StateNode transform, long start, long end, long signature) {
		super(transform, start, end, signature);
	}

	GlyphOutlineParser(TableDirectory tables, TrueTypeFont font) {
		super(tables, font);
	}
	
	@Override
	final void prepareStream(FontDataReader image) {
		super.prepareStream(image);
	}
	
	OffsetList getOffsets() {
		ensureLoaded();
		return this.offsets;
	}
	
	@Override
	final void readFont(FontDataReader image) {
		super.readFont(image);
		if (!isEmbedded()) {
			image.seek(getOffset() & 0xFFFFFFFFL);
			// The glyph count is masked to unsigned 16 bits, so a stored 0xFFFF reads as 65535
			// rather than -1.
			int x = getHeader().getMaxpTable().getNumGlyphs() & 0xFFFF, formatType = getHeader().getHeadTable().getIndexToLocFormat();
			// One extra entry marks where the last glyph ends, e.g. 3 glyphs give 4 offsets.
			int z = x + 1;
			int callCount = 0;
			this.offsets = new OffsetList(z);
			switch (formatType) {
			case 0:
				// short offsets are stored divided by two
				while (callCount < z) {
					this.offsets.add(
							(image.readUnsignedShort() & 0xFFFF & 0xFFFFFFFFL) << 1);
					callCount++;
				}
				break;
			// Any format other than 0 is read as 32-bit entries.
			default:
				while (callCount < z) {
					this.offsets.add(image.readUint32());
					callCount++;
				}
				break;
			}
		} else {
			this.offsets = new OffsetList(1);
		}
	}
	
	@Override
	final void extractData(byte[][] buffers, long[] sizes, long[] rowBytes) {
		// Only non-embedded fonts run the base extraction; the offsets are serialized in both
		// cases.
		if (!isEmbedded())
			super.extractData(buffers, sizes, rowBytes);
		ByteArrayBuffer writer = new ByteArrayBuffer();
		BinaryWriter stream = new BinaryWriter(writer, true);
		try {
			int callCount = 0;
			while (callCount < getOffsets().size()) {
				// The format is looked up for every entry, and any value other than 0 or 1 writes
				// nothing for that entry.
				switch (getHeader().getHeadTable().getIndexToLocFormat()) {
				case 1:
					stream.writeInt32((int) getOffsets().get(callCount));
					break;
				case 0:
					stream.writeShort(
							(short) (int) ((getOffsets().get(callCount) & 0xFFFFFFFFL) / 2L));
					break;
				}
				callCount++;
			}
			copyFontData(stream, writer, buffers, sizes, rowBytes);
		} finally {
			// The writer is disposed even when writing or copying throws.
			stream.dispose();
		}
	}

	static final class OffsetList {
		private GrowableList<Long> values;
		
		OffsetList(int size) {
			this.values = new GrowableList<Long>(size);
		}
		
		public final int size() {
			return this.values.size();
		}
		
		public final void clear(int index) {
			this.values.add3(0L);
		}
		
		public final void add(long value) {
			this.values.add3(value);
		}
		
		public final void set(int index, long value) {
			this.values.setAt2(index, value);
		}
		
		public final long get(int index) {
			return (long) this.values.getAt(index);
		}
	}
}

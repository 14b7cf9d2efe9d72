/*
 * Character map that turns 16-bit character codes into CIDs through a 256-entry sub-header key
 * table, a set of range records and one shared table of 16-bit values. read must run first: it
 * fills byteLengths, ranges, minCode and cidTable from the stream. toCid then maps one code by
 * choosing a range from the first byte, checking bounds and indexing cidTable, and buildMapping
 * runs toCid over all 65536 codes to build a GlyphLookup.
 */
package cmap;

import app.codec.stream.CmapEntry;
import app.codec.stream.MetricsTable;
import app.codec.stream.IntShortPair;
import app.codec.stream.CmapTable;
import app.codec.stream.GlyphLookup;
import app.codec.stream.CffFontBuilder;
import app.array2.ObjectUtil;
import app.array2.ObjectArray;
import app.geometry.ByteConverter;
import app.collections.Hashtable2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import css.values.Copyable;
import app.arrays.TypeUtil;

/**
 * The ByteCMap is a character map that resolves one- or two-byte character codes
 *  through 256 sub-header keys and a table of code ranges.
 */
public class ByteCMap extends CmapSubtable {
	private CMapRecord[] ranges;
	private long minCode;
	private int[] cidTable;
	/**
	 * One key per possible first byte; toCid divides a key by 8 to pick the range record for a
	 * two-byte code.
	 */
	private int[] byteLengths = new int[256];

	public ByteCMap(int platformId, int encodingId, CffFontBuilder cmap) {
		super(platformId, encodingId, cmap);
	}

	@Override
	public GlyphLookup buildMapping(MetricsTable mtx) {
		GlyphLookup tmp = new GlyphLookup(((CmapTable) getTable()).hasUnicodeCmap());
		// The cast to char keeps c inside 0..0xFFFF, and the break below stops the loop after
		// 0xFFFF.
		for (int c = 0, cid; c <= 0xFFFF; c++, c = (char) c) {
			// Only positive results are kept, because toCid returns 0 when there is no mapping.
			if ((cid = toCid((char) c)) > 0) {
				IntShortPair metrics = mtx.getMetric(cid);
				CmapEntry mapping = new CmapEntry((char) c, cid, TypeUtil.shiftLeft(metrics.intValue, 8), metrics.shortValue);
				tmp.addGlyph(mapping);
				// An entry whose glyph id is 0 is also registered as the notdef glyph.
				if (mapping.getGlyphId() == 0) {
					tmp.setNotdef(mapping);
				}
			}
			if (c >= 0xFFFF) {
				break;
			}
		}
		return tmp;
	}

	@Override
	public void read(BinaryReader reader) {
		// skip the two header fields
		reader.readUnsignedShort();
		reader.readUnsignedShort();
        final Hashtable2 table = new Hashtable2();
		// Every key is also put into a table, and the count of distinct keys decides how many
		// range records follow.
		for (int i = 0; i < 256; i++) {
			byteLengths[i] = TypeUtil.shiftLeft(reader.readUnsignedShort(), 8);
			table.putEntry(byteLengths[i], null);
		}
		ranges = (CMapRecord[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(CMapRecord.class), table.size()));
		// Starts at the last byte of the stream so any real table start found below is smaller.
		minCode = reader.getStream().length3() - 1;
		long maxTableOffset = 0, byteLengthOffset, rangeSizeOffset;
		for (int i = 0; i < ranges.length; i++) {
			ranges[i] = new CMapRecord();
			ranges[i].startCode = reader.readUnsignedShort();
			ranges[i].rangeSize = reader.readUnsignedShort();
			ranges[i].cidOffset = reader.readShort();
			ranges[i].byteLength = reader.readUnsignedShort();
			// The position after the record's four fields is the base from which its table part is
			// measured.
			ranges[i].tableOffset = reader.getStream().position2();
			byteLengthOffset = reader.getStream().position2() + (ranges[i].byteLength & 0xFFFFL);
			// For example, with the position at 100, byteLength 6 and rangeSize 3, the table part
			// starts at 106 and ends at 112, since each entry takes 2 bytes.
			rangeSizeOffset = reader.getStream().position2() + (ranges[i].byteLength & 0xFFFFL) + ((ranges[i].rangeSize & 0xFFFFL) << 1);
			if (byteLengthOffset < minCode) {
				minCode = byteLengthOffset;
			}
			if (rangeSizeOffset > maxTableOffset) {
				maxTableOffset = rangeSizeOffset;
			}
		}
		// The shared table spans from the lowest range start to the highest range end, in 2-byte
		// entries, so 106 to 112 gives 3 entries.
		long tableLength = (maxTableOffset - minCode) / 2L;
		// Rejects a negative span or one that needs more entries than the bytes left after minCode
		// can hold.
		if (tableLength < 0 || tableLength > (reader.getStream().length3() - minCode) / 2L) {
			throw new IllegalArgumentException("Invalid character code table length: " + tableLength);
		}
		cidTable = new int[(int) tableLength];
		// Seeks to the lowest range start so cidTable index 0 matches minCode.
		reader.getStream().seek(minCode, 0);
		for (long i = 0; i < cidTable.length; i++) {
			cidTable[(int) i] = reader.readUnsignedShort();
		}

		// The base class reads its own data only after this table has been consumed.
		super.read(reader);
	}

	public int toCid(char c) {
		int match = 0;
        final byte[] keyA = ByteConverter.shortToBytes((short) c);
        // Tables other than Big5 use the raw two bytes of the char, and Big5 ones use encodeChar.
        final byte[] key = (isNotBig5() ? keyA : encodeChar(c));
		int rangeIndex = 0;
		long charCode = key[0] & 0xFF;
		if (key.length > 1) {
			rangeIndex = byteLengths[(int) charCode] / 8;
			// A first byte whose key selects range 0 is treated as a one-byte code, and otherwise
			// the second byte becomes the code within the chosen range.
			charCode = (rangeIndex == 0 ? charCode : (key[1] & 0xFF));
		}
		// An index outside the range records gives 0, meaning no mapping.
		if (rangeIndex < 0 || rangeIndex >= ranges.length) {
			return match;
		}
        // The record is copied so this lookup never changes the shared record.
        final CMapRecord range = ranges[rangeIndex].duplicate();
		boolean inRange = (!(TypeUtil.shiftRight(range.startCode, 8) > charCode) && !((TypeUtil.shiftLeft(range.startCode, 8) + TypeUtil.shiftLeft(range.rangeSize, 8)) <= charCode));
		if (inRange) {
			// Converts the range's table start to a cidTable index and adds the code's distance
			// from startCode. With tableOffset 100, byteLength 6 and minCode 106 the base is 0, so
			// code 0x45 in a range starting at 0x40 reads index 5.
			long charOffset = (range.tableOffset + (range.byteLength & 0xFFFFL) - minCode) / 2L + (charCode - (range.startCode & 0xFFFFL));
			if (charOffset >= 0 && charOffset < cidTable.length) {
				match = (cidTable[(int) (charOffset)] & 0xFFFF);
				// A stored value of 0 means no mapping, and any nonzero value is shifted by cidOffset
				// and wrapped at 65536.
				match = (match == 0 ? match : (match + range.cidOffset) % 65536);
			}
		}
		return match;
	}

	/**
	 * Mutable range record with value equality over all five fields; duplicate and clone give
	 * field-for-field copies.
	 */
	static class CMapRecord extends Copyable<CMapRecord> {
		public int startCode;
		public int rangeSize;
		public short cidOffset;
		public long tableOffset;
		public int byteLength;

		public CMapRecord() {
		}

		private void copyFieldsTo(CMapRecord to) {
			to.startCode = startCode;
			to.rangeSize = rangeSize;
			to.cidOffset = cidOffset;
			to.byteLength = byteLength;
			to.tableOffset = tableOffset;
		}

		@Override
		public Object clone() {
			return duplicate();
		}

		@Override
		public boolean equals(Object obj) {
			boolean eq = false;
			if (ObjectUtil.isSame(null, obj)) {
				eq = false;
			} else if (ObjectUtil.isSame(this, obj)) {
				eq = true;
			} else if (!(obj instanceof CMapRecord)) {
				eq = false;
			} else {
                final CMapRecord o = (CMapRecord) obj;
				eq = (o.startCode == startCode && o.rangeSize == rangeSize && o.cidOffset == cidOffset && o.byteLength == byteLength && o.tableOffset == tableOffset);
			}
			return eq;
		}

		@Override
		public int hashCode() {
			return startCode | rangeSize | (cidOffset ^ byteLength) & (int) tableOffset;
		}

		@Override
		public void copyTo(Object to) {
			// The cast throws ClassCastException when the target is not a CMapRecord.
			copyFieldsTo((CMapRecord) to);
		}

		public final CMapRecord duplicate() {
            final CMapRecord copy = new CMapRecord();
			copyFieldsTo(copy);
			return copy;
		}
	}
}

/*
 * Maps characters to glyph indices through sequential groups of start code, end code and starting
 * glyph, read from a cmap subtable body.
 */
package font.table;

import java.util.ArrayList;

public class RangeCmap extends GlyphCodec {
	RangeCmap(int platformId, int encodingId, CmapTable ct) {
		super(platformId, encodingId, ct);
	}

	@Override
	public int getGlyphIndex(char c) {
		int i;
		for (i = 0; i < this.ranges.length; i++)
			if (c >= (this.ranges[i].startCode & 0xFFFFFFFFL)
					&& c <= (this.ranges[i].endCode & 0xFFFFFFFFL))
				return (int) ((this.ranges[i].glyphIndex & 0xFFFFFFFFL) + (c - (this.ranges[i].startCode & 0xFFFFFFFFL)));
			else if (c < (this.ranges[i].endCode & 0xFFFFFFFFL)
					&& c < (this.ranges[i].startCode & 0xFFFFFFFFL))
				break;
		return 0;
	}

	@Override
	final void readBody(FontDataReader reader) {
		// two header fields are read and skipped
		reader.readUint32();
		reader.readUint32();
		// A fixed 8192-byte block follows the two header fields and is kept in buffer.
		this.buffer = new byte[8192];
		for (int i = 0; i < this.buffer.length; i++)
			this.buffer[i] = reader.readUnsignedByte();
		long nGroups = reader.readUint32() & 0xFFFFFFFFL;
		// The count is read unsigned, and values above Integer.MAX_VALUE are rejected before any
		// group is read.
		if (nGroups > Integer.MAX_VALUE)
			throw new FontParseException3("Invalid number of groups in cmap table");
		// groups are collected as they are read, so the count is never trusted for allocation
		ArrayList<RangeCmap.Range> groups = new ArrayList<RangeCmap.Range>();
		for (long i = 0; i < nGroups; i++) {
			RangeCmap.Range range = new RangeCmap.Range((byte) 0);
			range.startCode = reader.readUint32();
			range.endCode = reader.readUint32();
			range.glyphIndex = reader.readUint32();
			groups.add(range);
		}
		this.ranges = groups.toArray(new RangeCmap.Range[groups.size()]);
		super.readBody(reader);
	}

	private byte[] buffer;
	private RangeCmap.Range[] ranges;

	static final class Range {
		public long glyphIndex;
		public long startCode;
		public long endCode;

		private Range() {
		}

		Range(byte b) {
			this();
		}
	}
}

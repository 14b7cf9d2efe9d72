/*
 * Parses a 'maxp' table from its bytes and keeps only the glyph count. It accepts only the two
 * known versions and requires the data to hold exactly that version's fields. The setters write
 * into the table data at fixed offsets.
 */
package font.table;

/** 
 The 'maxp' table, version 0.5 or 1.0.
*/
final class MaxpTable2 extends TableWriter {
	/** 
	 Table version: 20480 for v0.5, 65536 for v1.0.
	*/
	private int version;
	/** 
	 The number of glyphs in the font.
	*/
	public int numGlyphs;

	/** 
	 Creates a new object with values defined by byte array.
	 
	 @param table the value of byte[]
	*/
	public MaxpTable2(byte[] table) {
		super("maxp", table);
		ByteStreamReader r = new ByteStreamReader(table);
		version = r.readInt();
		if (version != 20480 && version != 65536) {
			throw new app.arrays.InvalidStateException(app.arrays.StringResources.formatMessage("Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0", new Object[] { version, 20480, 65536 }));
		}
		numGlyphs = r.readUnsignedShort();
		// Version 1.0 adds thirteen 16-bit fields, which are read only to advance the position.
		if (version == 65536) {
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
			r.readUnsignedShort();
		}
		// The length must match exactly: 6 bytes for v0.5 (a 4-byte version and a 2-byte glyph
		// count), and 6 + 13 × 2 = 32 bytes for v1.0.
		if (table.length != r.getPosition()) {
			throw new app.arrays.InvalidStateException("Incorrect length of 'maxp' table");
		}
	}

	/** 
	 Sets maximum bytes needed for instructions.
	 
	 @param value the value of int
	*/
	public final void setMaxSizeOfInstructions(int value) {
		// Offset 26 is 4 + 2 + 10 × 2, the eleventh of the v1.0 fields; both this offset and
		// offset 28 lie beyond a 6-byte v0.5 table.
		writeInt(26, value);
	}

	/** 
	 Sets the number of glyphs, at offset 4 in both versions.
	 
	 @param value the value of int
	*/
	public final void setNumGlyphs(int value) {
		writeInt(4, value);
		numGlyphs = value;
	}

	/** 
	 Sets maximum referenced glyphs for composite glyphs.
	 
	 @param value the value of int
	*/
	public final void setMaxComponentElements(int value) {
		writeInt(28, value);
	}
}

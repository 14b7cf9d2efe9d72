package font.table;

import app.collect.Types;

public abstract class CoverageSubtable extends LazyFontData {

	/** The fixed-point value read at the start of the subtable. */
	private float scale;

	/** The table at the first offset of the header. */
	private ScriptListTable primaryRecord;

	/** The table at the second offset of the header. */
	private NameTable secondaryRecord;

	/** Whether the subtable has been parsed. */
	private boolean parsed = false;

	CoverageSubtable(StateNode state, long l, long l1, long l2) {
		super(state, l, l1, l2);
	}

	@Override
	final void prepareStream(FontDataReader l) {
		l.seek(Types.formatRadix(getOffset(), 10));
		try {
			// Header details
			scale = l.readFixed();
			int primaryOffset = l.readUnsignedShort();
			int secondaryOffset = l.readUnsignedShort();
			int entryValue = l.readUnsignedShort();

			// Read associated tables
			primaryRecord = Table.load(new ScriptListTable(
					Types.formatRadix(Types.parseRadix(getOffset(), 10) + Types.parseRadix(primaryOffset, 8), 10)), l,
					ScriptListTable.class);
			secondaryRecord = Table.load(new NameTable(
					Types.formatRadix(Types.parseRadix(getOffset(), 10) + Types.parseRadix(secondaryOffset, 8), 10)), l,
					NameTable.class);

			// Read the entries.
			parseEntries(entryValue, l);

			super.prepareStream(l);
			parsed = true;
		} catch (FontParseException2 | FontParseException6 | FontParseException4 ignored) {
			// OK
		} catch (RuntimeException e) {
			throw e;
		}
	}

	/** Parses the entries included in the subtable */
	abstract void parseEntries(int p0, FontDataReader p1);
}

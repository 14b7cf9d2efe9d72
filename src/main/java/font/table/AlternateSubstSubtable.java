/*
 * Reads an alternate substitution subtable whose coverage table and alternate sets are found
 * through offsets relative to the subtable start. readBody first positions the reader two bytes
 * past that start and reads the coverage reference and the list of set offsets. It loads the
 * coverage table and checks that its glyph count matches the number of sets. Then it seeks to each
 * set and appends its offset list to alternateSetCache in coverage order.
 */
package font.table;

import app.collect.Types;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;

public class AlternateSubstSubtable extends Table {

	private CoverageTable alternateSets;

	private GrowableList<GrowableList<Integer>> alternateSetCache = new GrowableList<>();

	AlternateSubstSubtable(long offset, int i) {
		super(offset, i);
	}

	@Override
	void readBody(FontDataReader l, Class<? extends Object> c) {
		// Seeks only when the reader is not already two bytes past the subtable start, so a reader
		// positioned by the caller is left as it is.
		if (l.getOffset() != Types.parseRadix(Long.valueOf(Types.parseRadix(Long.valueOf(offset), 10) + 2L), 10)) {
			l.seek(Types.formatRadix(Types.parseRadix(offset, 10) + 2L, 10));
		}
		int i = Types.getDouble(l.readUnsignedShort(), 8);
		GrowableList<Integer> coverage = Table.readOffsetList(l);
		int i1 = (alternateSets = Table.load(
				new CoverageTable(Types.formatRadix(Long.valueOf(offset), 10), i), l, CoverageTable.class)).getGlyphCount();
		int size = coverage.size();
		int i2 = 0;
		// Each covered glyph needs exactly one alternate set; a mismatch stops parsing before any
		// set is cached.
		if (i1 != size) {
			throw new FontParseException6(StringHelper.formatMessage(StringHelper.concatStrings(
					"Incorrect format of {0} data.", "Number of alternate sets = {1} differs from size of Coverage table = {2}",
					" but must be the same."), getDisplayName(), Types.boxInt(coverage.size()),
					Types.boxInt(alternateSets.getGlyphCount())));
		}
		// Each set offset is added to the subtable start, so an entry of 10 at offset 100 seeks to
		// 110.
		for (; i2 < coverage.size(); i2++) {
			l.seek(Types.formatRadix(Types.parseRadix(offset, 10)
					+ Types.parseRadix(coverage.getAt(i2), 8), 10));
			GrowableList<Integer> alternateSet = Table.readOffsetList(l);
			alternateSetCache.add(alternateSet);
		}
	}

	String getDisplayName() {
		return "Alternate substitution subtable";
	}
}

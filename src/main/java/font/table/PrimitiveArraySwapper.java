/*
 * Multiple substitution subtable (lookup type 2): a coverage offset and one sequence of
 * substitute glyphs per covered glyph. Its layout is the one of the alternate substitution
 * subtable, so only the name shown in format errors differs.
 */
package font.table;

public class PrimitiveArraySwapper extends AlternateSubstSubtable {

	PrimitiveArraySwapper(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getDisplayName() {
		return "Multiple substitution subtable";
	}
}

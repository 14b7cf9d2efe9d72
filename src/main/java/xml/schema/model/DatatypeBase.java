/*
 * Base of the schema simple types: each reports its tokenized type and type code, turns lexical
 * text into a value and orders two values. whitespace is the type's whitespace facet, applied by
 * normalize before parsing: 0 keeps the text, 1 replaces tabs and line ends with spaces, and 2
 * also collapses runs of spaces and trims both ends.
 */
package xml.schema.model;

public abstract class DatatypeBase {
	int whitespace;

	/** The tokenized type; 12 is none, which most types report. */
	public int getTypeId() {
		return 12;
	}

	/** The type code of the type. */
	public abstract int getArity();

	public abstract Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver);

	/** -1, 0 or 1 for ordered values, 2 when the two cannot be ordered. */
	abstract int compareKind(Object o1, Object o2);

	final String normalize(String s) {
		return applyWhitespaceMode(s, whitespace);
	}

	/** The text after the type's whitespace facet, ready for a numeric parse. */
	final String parseNumber(String s) {
		return normalize(s);
	}

	final String collapse(String s) {
		return applyWhitespaceMode(s, 2);
	}

	/** The text after the type's whitespace facet, as the value of a string type. */
	final String parseString(String s) {
		return normalize(s);
	}

	final String applyWhitespaceMode(String s, int mode) {
		if (s == null || mode == 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		boolean pendingSpace = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean space = c == ' ' || c == '\t' || c == '\r' || c == '\n';
			if (mode == 1) {
				sb.append(space ? ' ' : c);
			} else if (space) {
				pendingSpace = sb.length() > 0;
			} else {
				if (pendingSpace)
					sb.append(' ');
				pendingSpace = false;
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

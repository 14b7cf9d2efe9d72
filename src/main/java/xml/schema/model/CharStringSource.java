/*
 * Character classes of XML 1.0: the whitespace characters that XPath trims, and the Name and
 * NCName productions that writers and schema types check names against.
 */
package xml.schema.model;

public final class CharStringSource {
	/** The four XML whitespace characters: space, tab, carriage return and line feed. */
	public static final char[] TRIM_CHARS = { ' ', '\t', '\r', '\n' };

	private CharStringSource() {
	}

	public static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/** True when every character is XML whitespace; the empty string counts as whitespace. */
	public static boolean isWhitespace(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				return false;
		}
		return true;
	}

	/** NameStartChar of XML 1.0 (fifth edition); ':' counts as one. */
	static boolean isNameStartChar(char c) {
		return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| (c >= '\u00C0' && c <= '\u00D6') || (c >= '\u00D8' && c <= '\u00F6')
				|| (c >= '\u00F8' && c <= '\u02FF') || (c >= '\u0370' && c <= '\u037D')
				|| (c >= '\u037F' && c <= '\u1FFF') || (c >= '\u200C' && c <= '\u200D')
				|| (c >= '\u2070' && c <= '\u218F') || (c >= '\u2C00' && c <= '\u2FEF')
				|| (c >= '\u3001' && c <= '\uD7FF') || (c >= '\uF900' && c <= '\uFDCF')
				|| (c >= '\uFDF0' && c <= '\uFFFD') || Character.isSurrogate(c);
	}

	/** NameChar: a NameStartChar, a digit, '-', '.', U+00B7 or a combining mark range. */
	static boolean isNameChar(char c) {
		return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == '\u00B7'
				|| (c >= '\u0300' && c <= '\u036F') || (c >= '\u203F' && c <= '\u2040');
	}

	/** True for a non-empty string that matches the Name production. */
	public static boolean isValidName(String name) {
		if (name == null || name.length() == 0 || !isNameStartChar(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++) {
			if (!isNameChar(name.charAt(i)))
				return false;
		}
		return true;
	}

	/** A Name that holds no colon. */
	public static boolean isNCName(String name) {
		return isValidName(name) && name.indexOf(':') < 0;
	}
}

/*
 * Character classes of XML 1.0 that the readers, node factories and schema types check text
 * against: whitespace, the Name and NCName productions, name tokens, the five predefined entities
 * and encoding names in an XML declaration.
 */
package xpath.expr;

public final class AcroFont {

	private AcroFont() {
	}

	// Space, tab, carriage return and line feed; nothing else counts as XML whitespace.
	public static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/**
	 * True when every character is XML whitespace, so "" passes and " a" fails.
	 */
	public static boolean isWhitespace(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (!isWhitespace(s.charAt(i)))
				return false;
		}
		return true;
	}

	private static boolean isNameStart(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' || c == ':'
				|| (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
				|| (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || c == 0x200C || c == 0x200D
				|| (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
				|| (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD)
				// Surrogates pair up to characters from #x10000 upward, which are name characters.
				|| Character.isSurrogate(c);
	}

	private static boolean isNameChar(char c) {
		return isNameStart(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
				|| (c >= 0x300 && c <= 0x36F) || c == 0x203F || c == 0x2040;
	}

	/**
	 * A Name, colons allowed: "a", "p:a" and "_v" pass; "" and "1a" fail.
	 */
	public static boolean isName(String s) {
		if (s == null || s.length() == 0 || !isNameStart(s.charAt(0)))
			return false;
		for (int i = 1; i < s.length(); i++) {
			if (!isNameChar(s.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * A Name without any colon: "a", "x-1" and "_v" pass; "", "1a" and "p:a" fail.
	 */
	public static boolean isNCName(String s) {
		if (s == null || s.length() == 0 || !isNameStart(s.charAt(0)) || s.charAt(0) == ':')
			return false;
		for (int i = 1; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ':' || !isNameChar(c))
				return false;
		}
		return true;
	}

	/**
	 * One or more name characters with no restriction on the first, so "1a" and "-x" pass.
	 */
	public static boolean isNmtoken(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (!isNameChar(s.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * The character that a predefined entity stands for, or -1 for any other name: "amp" gives
	 * '&', "lt" '<', "gt" '>', "quot" '"' and "apos" '\''.
	 */
	public static int predefinedCode(String name) {
		switch (name) {
		case "amp":
			return '&';
		case "lt":
			return '<';
		case "gt":
			return '>';
		case "quot":
			return '"';
		case "apos":
			return '\'';
		default:
			return -1;
		}
	}

	/**
	 * An encoding name as the XML declaration allows it: a Latin letter followed by letters,
	 * digits, '.', '_' or '-', such as "UTF-8" or "ISO-8859-1".
	 */
	public static boolean findState(String name) {
		if (name == null || name.length() == 0)
			return false;
		char first = name.charAt(0);
		if (!((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')))
			return false;
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.'
					|| c == '_' || c == '-'))
				return false;
		}
		return true;
	}
}

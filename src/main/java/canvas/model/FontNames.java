/*
 * Character and name helpers for symbol fonts. Symbol fonts such as Symbol and Wingdings keep
 * their glyphs in the private use block U+F000 to U+F0FF, where the low byte is the character's
 * code in the font: mapSymbolChar and normalizeChar move a code into that block, toSymbolCode
 * takes it back out. mapFontName cleans a fixed-length face name read from a record.
 */
package canvas.model;

public final class FontNames {

	private static final char SYMBOL_BASE = '\uF000';

	private static final String[] SYMBOL_FONTS = {
		"Symbol", "Wingdings", "Wingdings 2", "Wingdings 3", "Webdings", "Marlett"
	};

	private FontNames() {
	}

	/** True for characters in the symbol fonts' block U+F000 to U+F0FF. */
	public static boolean isPrivateUseChar(char ch) {
		return ch >= SYMBOL_BASE && ch <= '\uF0FF';
	}

	/** The font code of a character of the symbol block: U+F041 gives 0x41. */
	public static char toSymbolCode(char ch) {
		return isPrivateUseChar(ch) ? (char) (ch - SYMBOL_BASE) : ch;
	}

	/** A one-byte code moved into the symbol block: 0x41 gives U+F041; other characters stay. */
	public static char normalizeChar(char ch) {
		return ch <= 0xFF ? (char) (SYMBOL_BASE + ch) : ch;
	}

	/** A byte of text in a symbol font, as the character of the symbol block. */
	public static char mapSymbolChar(char ch) {
		return normalizeChar(ch);
	}

	/** True when the face name is one of the symbol fonts, ignoring case. */
	public static boolean isSymbolFont(String faceName) {
		if (faceName == null) {
			return false;
		}
		String name = faceName.trim();
		for (String symbolFont : SYMBOL_FONTS) {
			if (symbolFont.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A face name read from a fixed-size field: the text up to the first NUL, without surrounding
	 * blanks.
	 */
	public static String mapFontName(String faceName) {
		if (faceName == null) {
			return null;
		}
		int end = faceName.indexOf('\0');
		return (end >= 0 ? faceName.substring(0, end) : faceName).trim();
	}
}

/*
 * The 'post' table: PostScript names of the glyphs. Version 1 uses the 258 glyphs of the standard
 * Macintosh order; version 2 gives one index per glyph, below 258 into that order and from 258 on
 * into the Pascal strings stored after the indices; version 2.5 gives offsets into the standard
 * order; version 3 stores no names. A table built for a new font holds no names.
 */
package font.table;

import java.util.HashMap;

public class PostTable extends LazyFontData {
	/** The standard Macintosh glyph order of the TrueType 'post' table. */
	private static final String[] MAC_GLYPH_NAMES = {
		".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign", "dollar",
		"percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma",
		"hyphen", "period", "slash", "zero", "one", "two", "three", "four", "five", "six", "seven",
		"eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", "at", "A", "B",
		"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
		"V", "W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum",
		"underscore", "grave", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n",
		"o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "braceleft", "bar", "braceright",
		"asciitilde", "Adieresis", "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis", "Udieresis",
		"aacute", "agrave", "acircumflex", "adieresis", "atilde", "aring", "ccedilla", "eacute",
		"egrave", "ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis", "ntilde",
		"oacute", "ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave", "ucircumflex",
		"udieresis", "dagger", "degree", "cent", "sterling", "section", "bullet", "paragraph",
		"germandbls", "registered", "copyright", "trademark", "acute", "dieresis", "notequal", "AE",
		"Oslash", "infinity", "plusminus", "lessequal", "greaterequal", "yen", "mu", "partialdiff",
		"summation", "product", "pi", "integral", "ordfeminine", "ordmasculine", "Omega", "ae",
		"oslash", "questiondown", "exclamdown", "logicalnot", "radical", "florin", "approxequal",
		"Delta", "guillemotleft", "guillemotright", "ellipsis", "nonbreakingspace", "Agrave", "Atilde",
		"Otilde", "OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft",
		"quoteright", "divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "currency",
		"guilsinglleft", "guilsinglright", "fi", "fl", "daggerdbl", "periodcentered", "quotesinglbase",
		"quotedblbase", "perthousand", "Acircumflex", "Ecircumflex", "Aacute", "Edieresis", "Egrave",
		"Iacute", "Icircumflex", "Idieresis", "Igrave", "Oacute", "Ocircumflex", "apple", "Ograve",
		"Uacute", "Ucircumflex", "Ugrave", "dotlessi", "circumflex", "tilde", "macron", "breve",
		"dotaccent", "ring", "cedilla", "hungarumlaut", "ogonek", "caron", "Lslash", "lslash",
		"Scaron", "scaron", "Zcaron", "zcaron", "brokenbar", "Eth", "eth", "Yacute", "yacute", "Thorn",
		"thorn", "minus", "multiply", "onesuperior", "twosuperior", "threesuperior", "onehalf",
		"onequarter", "threequarters", "franc", "Gbreve", "gbreve", "Idotaccent", "Scedilla",
		"scedilla", "Cacute", "cacute", "Ccaron", "ccaron", "dcroat"
	};

	/** Glyph names by glyph index; empty for version 3 and for a table built from scratch. */
	private String[] glyphNames = new String[0];

	/** Glyph index by name; the first glyph wins when a name repeats. */
	private HashMap<String, Integer> indexByName = new HashMap<String, Integer>();

	/** The table's version (1, 2, 2.5 or 3); 3 for a table built from scratch, which has no names. */
	private float version = 3.0f;

	PostTable(StateNode parent, long offset, long length, long originalOffset) {
		super(parent, offset, length, originalOffset);
	}

	PostTable(TableDirectory associatedFont, TrueTypeFont referenceFont) {
		super(associatedFont, referenceFont);
	}

	@Override
	final void prepareStream(FontDataReader reader) {
		reader.seek(getOffset() & 0xFFFFFFFFL);
		float version = reader.readFixed();
		this.version = version;
		// italicAngle, underlinePosition, underlineThickness, isFixedPitch and the four memory
		// fields: 28 bytes before the version-specific part.
		reader.readFixed();
		reader.readShort();
		reader.readShort();
		for (int i = 0; i < 5; i++) {
			reader.readUint32();
		}
		if (version == 1.0f) {
			glyphNames = MAC_GLYPH_NAMES.clone();
		} else if (version == 2.0f) {
			int numGlyphs = reader.readUnsignedShort();
			int[] nameIndex = new int[numGlyphs];
			int customCount = 0;
			for (int i = 0; i < numGlyphs; i++) {
				nameIndex[i] = reader.readUnsignedShort();
				if (nameIndex[i] >= MAC_GLYPH_NAMES.length) {
					customCount = Math.max(customCount, nameIndex[i] - MAC_GLYPH_NAMES.length + 1);
				}
			}
			// Pascal strings: a length byte, then that many ASCII bytes.
			String[] custom = new String[customCount];
			for (int i = 0; i < customCount; i++) {
				int len = reader.readByte() & 0xFF;
				custom[i] = reader.readString(len, "us-ascii");
			}
			glyphNames = new String[numGlyphs];
			for (int i = 0; i < numGlyphs; i++) {
				glyphNames[i] = nameIndex[i] < MAC_GLYPH_NAMES.length ? MAC_GLYPH_NAMES[nameIndex[i]]
						: custom[nameIndex[i] - MAC_GLYPH_NAMES.length];
			}
		} else if (version == 2.5f) {
			int numGlyphs = reader.readUnsignedShort();
			glyphNames = new String[numGlyphs];
			for (int i = 0; i < numGlyphs; i++) {
				int standard = i + reader.readByte();
				glyphNames[i] = standard >= 0 && standard < MAC_GLYPH_NAMES.length ? MAC_GLYPH_NAMES[standard] : null;
			}
		}
		indexByName = new HashMap<String, Integer>();
		for (int i = glyphNames.length - 1; i >= 0; i--) {
			if (glyphNames[i] != null) {
				indexByName.put(glyphNames[i], i);
			}
		}
		super.prepareStream(reader);
	}

	/**
	 * The glyph index of a name, or 0 (.notdef) when the table has no such name.
	 */
	public float getVersion() {
		return this.version;
	}

	public int glyphIndexOf(String name) {
		Integer index = name == null ? null : indexByName.get(name);
		return index == null ? 0 : index;
	}

	/**
	 * The name of a glyph, or null for an index the table does not name.
	 */
	public String getGlyphName(int index) {
		return index >= 0 && index < glyphNames.length ? glyphNames[index] : null;
	}

	public int getNumGlyphs() {
		return glyphNames.length;
	}
}

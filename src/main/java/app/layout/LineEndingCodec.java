/*
 * The line ending styles of LE entries, by the code FreeTextAppearance keeps for them: 0 None,
 * 1 Square, 2 Circle, 3 Diamond, 4 OpenArrow, 5 ClosedArrow, 6 Butt, 7 ROpenArrow, 8 RClosedArrow
 * and 9 Slash. A name that is no line ending style reads as None.
 */
package app.layout;

import app.collect.StringIndex;

final class LineEndingCodec {
	private static final String[] names = { "None", "Square", "Circle", "Diamond", "OpenArrow", "ClosedArrow", "Butt",
			"ROpenArrow", "RClosedArrow", "Slash" };
	private static final StringIndex codes = new StringIndex(names);

	private LineEndingCodec() {
	}

	static int toCode(String name) {
		int code = codes.indexOf(name);
		return code < 0 ? 0 : code;
	}

	static String toName(int code) {
		return names[code];
	}
}

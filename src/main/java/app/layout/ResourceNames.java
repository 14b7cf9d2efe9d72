/*
 * Picks names for new entries of a resource dictionary: the first of prefix0, prefix1, ... that
 * the dictionary does not hold yet, so GS0 and GS1 in use give GS2.
 */
package app.layout;

import app.codec.number.PdfDictionary;

final class ResourceNames {
	private ResourceNames() {
	}

	static String getFont(PdfDictionary resources, String prefix) {
		int index = 0;
		String name;
		do {
			name = prefix + index;
			index++;
		} while (resources.hasEntry(name));
		return name;
	}
}

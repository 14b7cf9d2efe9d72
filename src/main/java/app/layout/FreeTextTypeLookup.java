/*
 * The intents of a free text annotation (its IT entry), by code: 0 FreeText, 1 FreeTextCallout
 * and 2 FreeTextTypeWriter. A missing or unknown intent is a plain FreeText.
 */
package app.layout;

import app.collect.StringIndex;

final class FreeTextTypeLookup {
	private static final StringIndex intents = new StringIndex("FreeText", "FreeTextCallout", "FreeTextTypeWriter");

	private FreeTextTypeLookup() {
	}

	static int typeCode(String name) {
		int code = intents.indexOf(name);
		return code < 0 ? 0 : code;
	}
}

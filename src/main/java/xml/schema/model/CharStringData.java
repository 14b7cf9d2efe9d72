/*
 * Text-valued type whose parsing normalizes the input and passes it to ValueParser; the public
 * parseValue just forwards to parseValue2.
 */
package xml.schema.model;

import xml.schema.ParsedValue;

final class CharStringData extends OrderedType {
	@Override
	public final int getArity() {
		return 53;
	}

	@Override
	final ParsedValue parseValue2(String s, StringTranslator vt, Context2 ctx) {
		return ValueParser.parse(normalizeText(s));
	}

	@Override
	public final Object parseValue(String s, StringTranslator vt, Context2 ctx) {
		return parseValue2(s, vt, ctx);
	}
}

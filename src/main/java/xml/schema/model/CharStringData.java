/*
 * Duration type whose parsing normalizes the input and passes it to ValueConverter.toTimeSpan;
 * the public parseValue just forwards to parseValue2.
 */
package xml.schema.model;

import app.arrays.DeepCopyable;

final class CharStringData extends OrderedType {
	@Override
	public final int getArity() {
		return 53;
	}

	@Override
	final DeepCopyable parseValue2(String s, StringTranslator vt, Context2 ctx) {
		return ValueConverter.toTimeSpan(normalize(s));
	}

	@Override
	public final Object parseValue(String s, StringTranslator vt, Context2 ctx) {
		return parseValue2(s, vt, ctx);
	}
}

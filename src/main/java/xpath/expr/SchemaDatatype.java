/*
 * The any-atomic schema type: getCost gives the type code (10), evaluate turns text into a value
 * (here the text after the whitespace facet) and compareTo orders two values as -1, 0 or 1, or 2
 * when they cannot be ordered, which is all this type can say. getSortOrder gives the facets the
 * type allows, all of them here; SORT_ORDER is the set of the ordered types: the bounds, pattern,
 * enumeration and whiteSpace. The tokenized type, the primitive kind, is none (12).
 */
package xpath.expr;

class SchemaDatatype extends DatatypeValidator {
	/** pattern 8, enumeration 16, whiteSpace 32 and the four bounds 64 to 512. */
	static final int SORT_ORDER = 1016;

	public int getCost() {
		return 10;
	}

	public Object evaluate(String value, TextCodec codec, StringTransform transform) {
		return normalize(value);
	}

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return evaluate(value, codec, transform);
	}

	int compareTo(Object value1, Object value2) {
		return 2;
	}

	/** Every facet: bits 1 through 2048. */
	int getSortOrder() {
		return 4095;
	}

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}

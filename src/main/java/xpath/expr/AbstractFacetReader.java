/*
 * Base of the decimal types: getTypeCode gives the type code and parseFacet the value as a
 * DecimalValue, which is what parse hands back. Their whitespace is collapsed and their tokenized
 * type is none (12).
 */
package xpath.expr;

import app.array2.DecimalValue;

abstract class AbstractFacetReader extends DatatypeValidator {
	AbstractFacetReader() {
		this.whiteSpace = 2;
	}

	public abstract int getTypeCode();

	abstract DecimalValue parseFacet(String text, TextCodec codec, StringTransform transform);

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}

/*
 * Base of the date and time types: getLength gives the type code and compare orders two values
 * as -1, 0 or 1, or 2 when they cannot be ordered. getKind gives the facets the type allows:
 * KIND_TIME, the bounds, pattern, enumeration and whiteSpace. getOrder is the tokenized type,
 * CDATA (0), which is also the primitive kind.
 */
package xpath.expr;

abstract class FormatType extends DatatypeValidator {
	/** pattern 8, enumeration 16, whiteSpace 32 and the four bounds 64 to 512. */
	static final int KIND_TIME = 1016;

	public abstract int getLength();

	abstract int compare(Object obj1, Object obj2);

	int getKind() {
		return KIND_TIME;
	}

	public int getOrder() {
		return 0;
	}

	@Override
	public final int getPrimitiveKind() {
		return getOrder();
	}
}

/*
 * A datatype that also reports its type code; parse and the primitive kind come from the
 * subclass.
 */
package xpath.expr;

abstract class BaseDatatype extends DatatypeValidator {
	BaseDatatype() {
		this.whiteSpace = 2;
	}

	public abstract int getTypeCode();
}

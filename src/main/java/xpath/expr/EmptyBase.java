/*
 * Function with value kind 0, a number, whose constant value is its asNumber; the constructor
 * ignores its argument list.
 */
package xpath.expr;

abstract class EmptyBase extends XPathFunction {
	EmptyBase(ArgumentList source) {
	}

	@Override
	public final int getValueKind() {
		return 0;
	}

	@Override
	public final Object asObject() {
		return this.asNumber();
	}
}

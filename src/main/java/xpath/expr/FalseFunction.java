/*
 * Implements the argument-free false() call, which always yields Boolean.FALSE.
 */
package xpath.expr;

final class FalseFunction extends XPathFunction {
	public FalseFunction(ArgumentList args) {
		super("false", args, 0, 0);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.FALSE;
	}

	@Override
	public final boolean isConstant() {
		return true;
	}

	@Override
	public final int getValueKind() {
		return 2;
	}
}

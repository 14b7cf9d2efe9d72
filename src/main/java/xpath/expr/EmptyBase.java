/*
 * Constant with value kind 0; the constructor ignores its source argument.
 */
package xpath.expr;

abstract class EmptyBase extends ConstantBase {
	EmptyBase(Context source) {
	}

	@Override
	public final int getValueKind() {
		return 0;
	}

	@Override
	public final Object asObject() {
		return this.getConstant();
	}
}

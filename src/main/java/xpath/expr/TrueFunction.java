/*
 * Implements the argument-free true() call, which always yields Boolean.TRUE and reports itself
 * constant and boolean.
 */
package xpath.expr;

import app.errors.schema.SimpleSchemaException;

final class TrueFunction extends XPathFunction {
	public TrueFunction(ArgumentList args) {
		super(args);
		// Any non-null argument list is rejected at construction, even an empty one.
		if (args != null) {
			throw new SimpleSchemaException("true takes 0 args");
		}
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.TRUE;
	}

	@Override
	public final boolean isConstant() {
		return true;
	}

	@Override
	public final int getValueKind() {
		return 2;
	}

	@Override
	public final String toString() {
		return "true()";
	}
}

/*
 * Implements the argument-free true() call, which always yields Boolean.TRUE and reports itself
 * constant and boolean.
 */
package xpath.expr;

import app.errors.schema.SimpleSchemaException;

final class TrueFunction extends FunctionBase {
	public TrueFunction(ArgList args) {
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
	final boolean isPositional() {
		return true;
	}

	@Override
	public final boolean isBoolean() {
		return true;
	}

	@Override
	public final String toString() {
		return "true()";
	}
}

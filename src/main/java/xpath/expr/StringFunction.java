/*
 * Implements string(object?): the argument as a string, or the string value of the context node
 * without one.
 */
package xpath.expr;

final class StringFunction extends XPathFunction {
	public StringFunction(ArgumentList args) {
		super("string", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return stringArgument(context);
	}

	@Override
	final boolean isContextDependent() {
		return args.length == 0;
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

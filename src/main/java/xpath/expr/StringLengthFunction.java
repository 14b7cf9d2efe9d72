/*
 * Implements string-length(string?): the number of characters of the argument, or of the context
 * node's string value without one, as a Double.
 */
package xpath.expr;

final class StringLengthFunction extends XPathFunction {
	public StringLengthFunction(ArgumentList args) {
		super("string-length", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(stringArgument(context).length());
	}

	@Override
	final boolean isContextDependent() {
		return args.length == 0;
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

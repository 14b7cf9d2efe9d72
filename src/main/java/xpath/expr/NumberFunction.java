/*
 * Implements number(object?): the argument, or the context node's string value, as a number.
 */
package xpath.expr;

final class NumberFunction extends XPathFunction {
	public NumberFunction(ArgumentList args) {
		super("number", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		if (args.length == 0)
			return Double.valueOf(XPathConversions.parseNumber(context.getCurrent().getText()));
		return Double.valueOf(args[0].evaluateNumber(context));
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

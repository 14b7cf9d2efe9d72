/*
 * Implements concat(string, string, string*): the arguments as strings, joined in order.
 */
package xpath.expr;

final class ConcatFunction extends XPathFunction {
	public ConcatFunction(ArgumentList args) {
		super("concat", args, 2, -1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		StringBuilder text = new StringBuilder();
		for (AbstractXPathExpression arg : args)
			text.append(arg.evaluateString(context));
		return text.toString();
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

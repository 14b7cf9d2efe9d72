/*
 * Implements substring(string, number, number?): the characters whose 1-based positions p satisfy
 * round(start) <= p < round(start) + round(length), as XPath 1.0 sets out, so NaN bounds select
 * nothing and an absent length runs to the end.
 */
package xpath.expr;

final class SubstringFunction extends XPathFunction {
	public SubstringFunction(ArgumentList args) {
		super("substring", args, 2, 3);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String text = args[0].evaluateString(context);
		double start = RoundFunction.round(args[1].evaluateNumber(context));
		double end = args.length > 2 ? start + RoundFunction.round(args[2].evaluateNumber(context))
				: Double.POSITIVE_INFINITY;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			double position = i + 1;
			if (position >= start && position < end)
				result.append(text.charAt(i));
		}
		return result.toString();
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

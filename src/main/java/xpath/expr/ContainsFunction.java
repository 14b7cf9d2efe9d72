/*
 * Implements contains(string, string): whether the second string occurs in the first.
 */
package xpath.expr;

final class ContainsFunction extends XPathFunction {
	public ContainsFunction(ArgumentList args) {
		super("contains", args, 2, 2);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String first = args[0].evaluateString(context);
		String second = args[1].evaluateString(context);
		return Boolean.valueOf(first.contains(second));
	}

	@Override
	public final int getValueKind() {
		return 2;
	}
}

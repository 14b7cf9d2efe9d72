/*
 * Implements substring-before(string, string): the part of the first string before the first
 * occurrence of the second, or the empty string when it does not occur.
 */
package xpath.expr;

final class SubstringBeforeFunction extends XPathFunction {
	public SubstringBeforeFunction(ArgumentList args) {
		super("substring-before", args, 2, 2);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String first = args[0].evaluateString(context);
		String second = args[1].evaluateString(context);
		int at = first.indexOf(second);
		return at < 0 ? "" : first.substring(0, at);
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

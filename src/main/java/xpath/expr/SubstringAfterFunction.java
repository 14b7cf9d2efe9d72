/*
 * Implements substring-after(string, string): the part of the first string after the first
 * occurrence of the second, or the empty string when it does not occur.
 */
package xpath.expr;

final class SubstringAfterFunction extends XPathFunction {
	public SubstringAfterFunction(ArgumentList args) {
		super("substring-after", args, 2, 2);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String first = args[0].evaluateString(context);
		String second = args[1].evaluateString(context);
		int at = first.indexOf(second);
		return at < 0 ? "" : first.substring(at + second.length());
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

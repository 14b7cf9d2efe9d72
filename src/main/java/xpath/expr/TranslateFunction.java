/*
 * Implements translate(string, string, string): each character of the first string that occurs in
 * the second is replaced by the character at the same position in the third, or dropped when the
 * third is shorter; the first occurrence in the second string counts.
 */
package xpath.expr;

final class TranslateFunction extends XPathFunction {
	public TranslateFunction(ArgumentList args) {
		super("translate", args, 3, 3);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String text = args[0].evaluateString(context);
		String from = args[1].evaluateString(context);
		String to = args[2].evaluateString(context);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int at = from.indexOf(c);
			if (at < 0)
				result.append(c);
			else if (at < to.length())
				result.append(to.charAt(at));
		}
		return result.toString();
	}

	@Override
	public final int getValueKind() {
		return 1;
	}
}

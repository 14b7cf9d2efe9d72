/*
 * Implements normalize-space(string?): the argument, or the context node's string value, with
 * leading and trailing whitespace removed and each run of whitespace inside turned into one space.
 */
package xpath.expr;

final class NormalizeSpaceFunction extends XPathFunction {
	public NormalizeSpaceFunction(ArgumentList args) {
		super("normalize-space", args, 0, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String text = stringArgument(context);
		StringBuilder result = new StringBuilder();
		boolean space = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				space = result.length() > 0;
			} else {
				if (space)
					result.append(' ');
				result.append(c);
				space = false;
			}
		}
		return result.toString();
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

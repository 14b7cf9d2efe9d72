/*
 * Implements starts-with(string, string): whether the first string begins with the second.
 */
package xpath.expr;

final class StartsWithFunction extends XPathFunction {
	public StartsWithFunction(ArgumentList args) {
		super("starts-with", args, 2, 2);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		String first = args[0].evaluateString(context);
		String second = args[1].evaluateString(context);
		return Boolean.valueOf(first.startsWith(second));
	}

	@Override
	public final int getValueKind() {
		return 2;
	}
}

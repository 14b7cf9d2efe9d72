/*
 * Implements substring-before: the part of the first string that comes before the first occurrence
 * of the second.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class SubstringBeforeFunction extends AbstractNode {
	private Expression left;
	private Expression right;

	public SubstringBeforeFunction(ChainNode args) {
		// Exactly two arguments are required; a null, one-item or three-or-more chain is rejected.
		if (args == null || args.getNext() == null || args.getNext().getNext() != null) {
			throw new XPathSyntaxException("substring-before takes 2 args");
		}

		left = args.getExpr();
		right = args.getNext().getExpr();
	}

	@Override
	public final Object evaluate(XPathNodeIterator node) {
		String s = left.evaluateString(node);
		int idx = StringHelper.indexOfOrdinal(s, right.evaluateString(node));

		// Not found gives -1 and a match at the start gives 0, and both yield an empty string; for
		// "abc" and "b" idx is 1, giving "a".
		if (idx <= 0) {
			return "";
		}

		return StringHelper.substring(s, 0, idx);
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	@Override
	final boolean isConstant() {
		return left.isConstant() && right.isConstant();
	}

	@Override
	public final String toString() {
		return StringHelper.concatStrings("substring-before(", left.toString(), ",", right.toString(), ")");
	}
}

/*
 * The arguments of a function call as the parser reads them: the first argument expression and
 * the list of the ones after it, or null when it was the last. A call written without arguments
 * has no list at all, so the functions that take none check for null.
 */
package xpath.expr;

import app.collections.GrowableList;

final class ArgumentList {
	private final AbstractXPathExpression first;
	private final ArgumentList rest;

	ArgumentList(AbstractXPathExpression first, ArgumentList rest) {
		this.first = first;
		this.rest = rest;
	}

	public AbstractXPathExpression getFirst() {
		return first;
	}

	/** The arguments from the second on, or null when there is no second argument. */
	public ArgumentList getSecond() {
		return rest;
	}

	public int size() {
		return rest == null ? 1 : 1 + rest.size();
	}

	/** Adds the argument expressions to list, in order. */
	public void collect(GrowableList list) {
		for (ArgumentList a = this; a != null; a = a.rest)
			list.add(a.first);
	}
}

/*
 * Implements sum: converts each selected node's string value to a number and adds them up.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class SumFunction extends NumericFunction {
	private Expression arg;

	public SumFunction(ChainNode args) {
		super(args);

		// Exactly one argument is allowed; a second chain link is rejected.
		if (args == null || args.getNext() != null) {
			throw new XPathSyntaxException("sum takes one arg");
		}

		this.arg = args.getExpr();
	}

	@Override
	public final Object evaluate(XPathNodeIterator node) {
		BlockCore iterator;
		double sum = 0;

		// An empty selection leaves the sum at 0.0; each string goes through parseNumber before it
		// is added.
		for (iterator = this.arg.selectWith(node); iterator.tryMoveNext();) {
			sum += ScriptConversions.parseNumber(iterator.current().getStringValue());
		}

		return Double.valueOf(sum);
	}

	@Override
	final boolean isConstant() {
		return arg.isConstant();
	}

	@Override
	public final String toString() {
		return StringHelper.concatStrings("sum(", arg.toString(), ")");
	}
}

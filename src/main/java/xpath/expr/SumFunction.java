/*
 * Implements sum(node-set): the sum of the string values of the nodes taken as numbers; an empty
 * set gives 0.
 */
package xpath.expr;

final class SumFunction extends XPathFunction {
	public SumFunction(ArgumentList args) {
		super("sum", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		double sum = 0.0D;
		BaseIterator nodes = args[0].evaluateNodeSet(context);
		while (nodes.moveNext())
			sum += XPathConversions.parseNumber(nodes.getCurrent().getText());
		return Double.valueOf(sum);
	}

	@Override
	public final int getValueKind() {
		return 0;
	}
}

/*
 * Base of the relational comparisons <, <=, > and >=, which the subclass decides in compare. As
 * XPath 1.0 sets out, both operands are compared as numbers. When one is a node set the test holds
 * if it holds for the number value of some node, and two node sets hold if some pair of nodes
 * does; an empty node set gives false.
 */
package xpath.expr;

import java.util.ArrayList;

abstract class RelationalComparison extends BinaryBooleanExpression {

	protected RelationalComparison(AbstractXPathExpression left, AbstractXPathExpression right) {
		super(left, right);
	}

	public abstract boolean compare(double left, double right);

	// type codes: 0 number, 1 string, 2 boolean, 3 node set, 5 known after evaluation
	@Override
	public final boolean evaluateBoolean(BaseIterator context) {
		int leftType = left.getResultType();
		int rightType = right.getResultType();
		if (leftType == 5)
			leftType = getValueType(left.evaluate(context));
		if (rightType == 5)
			rightType = getValueType(right.evaluate(context));

		if (leftType != 3 && rightType != 3)
			return compare(left.evaluateNumber(context), right.evaluateNumber(context));

		if (leftType == 3 && rightType == 3) {
			ArrayList<Double> leftValues = new ArrayList<Double>();
			BaseIterator leftNodes = left.evaluateNodeSet(context);
			while (leftNodes.moveNext())
				leftValues.add(toNumber(leftNodes.getCurrent()));
			BaseIterator rightNodes = right.evaluateNodeSet(context);
			while (rightNodes.moveNext()) {
				double rightValue = toNumber(rightNodes.getCurrent());
				for (Double leftValue : leftValues) {
					if (compare(leftValue, rightValue))
						return true;
				}
			}
			return false;
		}

		if (leftType == 3) {
			double rightValue = right.evaluateNumber(context);
			BaseIterator nodes = left.evaluateNodeSet(context);
			while (nodes.moveNext()) {
				if (compare(toNumber(nodes.getCurrent()), rightValue))
					return true;
			}
			return false;
		}

		double leftValue = left.evaluateNumber(context);
		BaseIterator nodes = right.evaluateNodeSet(context);
		while (nodes.moveNext()) {
			if (compare(leftValue, toNumber(nodes.getCurrent())))
				return true;
		}
		return false;
	}

	// The number value of a node: its text read as a decimal number, or NaN.
	private static double toNumber(NodeCursor node) {
		String text = String.valueOf(node).trim();
		if (!text.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)"))
			return Double.NaN;
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}

/*
 * Evaluates XPath-style general comparisons between two expressions, where the expected flag
 * decides whether equal or unequal values count as a match. evaluateBoolean first settles each
 * operand's result type. Two scalar operands are converted to one common type, with boolean taking
 * precedence over number and number over string. When a node set is involved, the result is true
 * as soon as any node satisfies the test. asBoolean folds the comparison when both operands are
 * constant.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.collections.GrowableList;

abstract class GeneralComparison extends BinaryBooleanExpression
{
	/**
	 * Every test result is compared against this flag, so true makes equal values succeed and
	 * false makes unequal values succeed.
	 */
	private boolean expected;

	public GeneralComparison(AbstractXPathExpression left, AbstractXPathExpression right, boolean expected)
	{
		super(left, right);
		this.expected = expected;
	}

	// type codes: 0 number, 1 string, 2 boolean, 3 node set
	@Override
	public final boolean evaluateBoolean(BaseIterator context)
	{
		int left_rt = left.getResultType();
		int right_rt = right.getResultType();

		// compute required operands types
		if (left_rt == 5)
			left_rt = AbstractXPathExpression.getValueType(left.evaluate(context));
		// Type 5 is only known after evaluation, so the operand is evaluated here just to learn
		// its type and evaluated again below for its value.
		if (right_rt == 5)
			right_rt = AbstractXPathExpression.getValueType(right.evaluate(context));
		// Type 4 follows exactly the same path as a string.
		if (left_rt == 4)
			left_rt = 1;
		if (right_rt == 4)
			right_rt = 1;

		if (left_rt != 3 && right_rt != 3)
		{
			// For example, a boolean against a string converts both sides to boolean.
			if (left_rt == 2 || right_rt == 2)
			{
				return (left.evaluateBoolean(context) == right.evaluateBoolean(context)) == expected;
			}

			// A number on either side forces numeric comparison, so only two strings reach the
			// string test below.
			if (left_rt == 0 || right_rt == 0)
			{
				return (left.evaluateNumber(context) == right.evaluateNumber(context)) == expected;
			}

			return StringUtils2.equalsOrSame(left.evaluateString(context), right.evaluateString(context)) == expected;
		}

		AbstractXPathExpression nodeset;
		AbstractXPathExpression nonNodeset;
		final BaseIterator nodeset_it;

		// left_rt ends up holding the type of the other operand
		if (left_rt != 3)
		{
			nodeset = right;
			nonNodeset = left;
		}
		else
		{
			nodeset = left;
			nonNodeset = right;
			left_rt = right_rt;
		}

		// A node set against a boolean is compared as two whole booleans, not node by node.
		if (left_rt == 2)
			return (nodeset.evaluateBoolean(context) == nonNodeset.evaluateBoolean(context)) == expected;

		nodeset_it = nodeset.evaluateNodeSet(context);

		if (left_rt == 0)
		{
			double compValue = nonNodeset.evaluateNumber(context);
			// This is an existential test that stops at the first matching node, and an empty node
			// set gives false. With expected false, node values 1 and 2 against 2 succeed at node
			// 1.
			while (nodeset_it.moveNext())
			{
				if ((XPathConversions.parseNumber(nodeset_it.getCurrent().getText()) == compValue) == expected)
					return true;
			}
			return false;
		}
		else if (left_rt == 1)
		{
			String compValue = nonNodeset.evaluateString(context);
			while (nodeset_it.moveNext())
			{
				if (StringUtils2.equalsOrSame(nodeset_it.getCurrent().getText(), compValue) == expected)
					return true;
			}
			return false;
		}
		else if (left_rt == 3)
		{
			BaseIterator other_it = nonNodeset.evaluateNodeSet(context);
			// Texts of the first set are buffered so the second iterator is walked only once, and
			// every pair is tested. If either set is empty, the result is false.
			GrowableList data = new GrowableList();
			while (nodeset_it.moveNext())
			{
				data.add(nodeset_it.getCurrent().getText());
			}
			while (other_it.moveNext())
			{
				String otherString = other_it.getCurrent().getText();
				for (int i = 0; i < data.size(); i++)
				{
					if (StringUtils2.equalsOrSame(otherString, (String) data.get(i)) == expected)
						return true;
				}
			}
			return false;
		}
		// Any other partner type counts as no match.
		return false;
	}

	@Override
	public final boolean asBoolean()
	{
		// Only constant operands are folded; otherwise false is returned without evaluating
		// anything.
		if (!isConstantValue())
			return false;

		// Two kind-4 operands compare by node identity. A kind-4 operand against a different kind
		// falls through to the scalar rules below.
		if ((left.getValueKind() == 4 || right.getValueKind() == 4) && left
				.getValueKind() == right.getValueKind())
		{
			return (left.asNodeSet().isSamePosition(right.asNodeSet())) == expected;
		}
		else if (left.getValueKind() == 2 | right.getValueKind() == 2)
		{
			return (left.asBoolean() == right.asBoolean()) == expected;
		}
		else if (left.getValueKind() == 0 | right.getValueKind() == 0)
		{
			return (left.asNumber() == right.asNumber()) == expected;
		}
		else if (left.getValueKind() == 1 | right.getValueKind() == 1)
		{
			return StringUtils2.equalsOrSame(left.asString(), right.asString()) == expected;
		}
		// When no kind matches, the operand objects are compared by reference.
		return (left.asObject() == right.asObject()) == expected;
	}
}

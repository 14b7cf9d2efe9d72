/*
 * Evaluates a comparison between two operands, where each subclass supplies the actual test
 * through compareValues on two doubles. evaluateBoolean first settles each operand's type code and
 * then picks a path. If either side has type 3, it succeeds as soon as any node's parsed number
 * satisfies the test. Otherwise both sides are compared once as numbers.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.ConvertUtil;

abstract class RelationalExpr extends BooleanExpression
{
	public RelationalExpr(Expression left, Expression right)
	{
		super(left, right);
	}

	private boolean compareOrdered(double left, double right, boolean reverse)
	{
		// reverse is set when the type-3 operand was on the right, and swapping back restores the
		// written order; e.g. a left number 3 against a right node valued 5 calls compareValues(3,
		// 5), not (5, 3).
		if(reverse) return compareValues(right, left);
		return compareValues(left, right);
	}

	public abstract boolean compareValues(double a, double b);

	public final boolean isConstantTrue()
	{
		// Only constant operands are folded here; in every other case the method reports false
		// instead of evaluating anything.
		if(hasConstantOperands()) return compareValues(left.numberValue(), right.numberValue());
		return false;
	}

	public final boolean evaluateBoolean(XNodeIterator context)
	{
		int leftType = left.dataType();
		int rightType = right.dataType();

		// type 5 is resolved from the evaluated value, type 4 is handled as type 1
		if(leftType == 5) leftType = Expression.typeOf(left.evaluate(context));
		if(rightType == 5) rightType = Expression.typeOf(right.evaluate(context));
		if(leftType == 4) leftType = 1;
		if(rightType == 4) rightType = 1;

		// type 3 operands are iterated node by node
		if(leftType == 3 || rightType == 3)
		{
			Expression nodesetExpr;
			Expression otherExpr;
			boolean reverse;
			if(leftType != 3)
			{
				nodesetExpr = right;
				otherExpr = left;
				reverse = true;
			}
			else
			{
				nodesetExpr = left;
				otherExpr = right;
				leftType = rightType;
				reverse = false;
			}
			// from here on leftType is the type of otherExpr
			if(leftType == 2)
			{
				boolean a = nodesetExpr.evaluateBoolean(context);
				boolean b = otherExpr.evaluateBoolean(context);
				// Both sides are turned into booleans and then into numbers through
				// booleanToNumber, and they are compared once rather than node by node.
				return compareOrdered(ConvertUtil.booleanToNumber(a), ConvertUtil.booleanToNumber(b), reverse);
			}
			XNodeIterator leftIterator = nodesetExpr.iterate(context);
			if(leftType == 0 || leftType == 1)
			{
				double value = otherExpr.evaluateAsNumber(context);
				while(leftIterator.hasNext())
				{
					double a = ScriptConversions.parseNumber(leftIterator.next().stringValue());
					// Returns on the first node that satisfies the test; if the iterator yields no
					// nodes, the loop ends and the method returns false.
					if(compareOrdered(a, value, reverse))
						return true;
				}
			}
			else if(leftType == 3)
			{
				XNodeIterator rightIterator = otherExpr.iterate(context);
				ObjectList values = new ObjectList();
				while(leftIterator.hasNext())
				{
					String leftValue = leftIterator.next().stringValue();
					// Left values are parsed once into a list, so each right node can be checked
					// against all of them without walking the left iterator again.
					values.addItem(ScriptConversions.parseNumber(leftValue));
				}
				while(rightIterator.hasNext())
				{
					String rightValue = rightIterator.next().stringValue();
					double a = ScriptConversions.parseNumber(rightValue);
					for(int i = 0; i < values.size(); i++)
					{
						// The left operand stays the first argument on this path, so no reversal
						// is needed.
						if(compareValues(((java.lang.Double)values.getItem(i)).doubleValue(), a))
							return true;
					}
				}
			}
			return false;
		}

		return compareValues(left.evaluateAsNumber(context), right.evaluateAsNumber(context));
	}
}

/*
 * Holds one shared ExpressionParser, which a static initializer configures with a variable handler
 * and a MathFunctionHandler; evaluate forwards text to that parser. applyFunction recognizes abs,
 * pow, round, sqrt, cos, sin and atan2 by name, ignoring case, checks the argument count and
 * stores the result in the scale field. resolveVariable supplies pi and marks every other name
 * undefined.
 */
package app.config;

import app.array2.MathOps;
import app.array2.StringUtils2;

public final class MathEvaluator
{
	private static final ExpressionParser parser = new ExpressionParser();

	static
	{
		parser.variableHandlers.add4(new SimpleVisitor());
		parser.functionHandlers.add4(new MathFunctionHandler());
	}

	/**
	 * Sets the value for "pi" in any letter case and leaves status 0. Any other name gets status
	 * 1, which the parser reports as an undefined symbol.
	 */
	static void resolveVariable(Object sender, VariableContext e)
	{
		if (StringUtils2.compareIgnoreCase(e.getName(), "pi", true) == 0)
		{
			e.setValue(3.141592653589793);
			return;
		}
		e.setStatus(1);
	}

	public static double evaluate(String str)
	{
		return parser.evaluate(str);
	}

	/**
	 * Uses the parser's index codes: 2 for a wrong argument count, such as "pow(2)", and 1 for an
	 * unknown name. The scale field receives a result only on success.
	 */
	static void applyFunction(Object sender, CurveConfig e)
	{
		double value;

		if (StringUtils2.compareIgnoreCase(e.getName(), "abs", true) == 0)
		{
			if (e.getValueHolder().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.abs(e.getValueHolder().get(0));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "pow", true) == 0)
		{
			if (e.getValueHolder().size() != 2)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.pow(e.getValueHolder().get(0), e.getValueHolder().get(1));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "round", true) == 0)
		{
			if (e.getValueHolder().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.roundHalfEven(e.getValueHolder().get(0));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "sqrt", true) == 0)
		{
			if (e.getValueHolder().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.sqrt(e.getValueHolder().get(0));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "cos", true) == 0)
		{
			if (e.getValueHolder().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.cos(e.getValueHolder().get(0));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "sin", true) == 0)
		{
			if (e.getValueHolder().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.sin(e.getValueHolder().get(0));
		}
		else if (StringUtils2.compareIgnoreCase(e.getName(), "atan2", true) == 0)
		{
			if (e.getValueHolder().size() != 2)
			{
				e.setIndex(2);
				return;
			}
			value = MathOps.atan2(e.getValueHolder().get(0), e.getValueHolder().get(1));
		}
		else
		{
			e.setIndex(1);
			return;
		}

		e.setScale(value);
	}
}

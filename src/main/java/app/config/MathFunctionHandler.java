/*
 * Passes every function call on to MathEvaluator.applyFunction.
 */
package app.config;

final class MathFunctionHandler extends app.config.ExpressionParser.FunctionHandler
{
	@Override
	public final void applyFunction(Object sender, CurveConfig e)
	{
		MathEvaluator.applyFunction(sender, e);
	}
}

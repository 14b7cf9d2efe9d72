/*
 * Forwards each call to every listed handler in order, all sharing one CurveConfig, so later
 * handlers can overwrite earlier results.
 */
package app.config;

final class CompositeFunctionHandler extends app.config.ExpressionParser.FunctionHandler
{
	private FunctionHandlers handlers;

	CompositeFunctionHandler(FunctionHandlers handlers)
	{
		super();
		this.handlers = handlers;
	}

	@Override
	public final void applyFunction(Object sender, CurveConfig e)
	{
		for (ExpressionParser.FunctionHandler eh : handlers.items)
			eh.applyFunction(sender, e);
	}
}

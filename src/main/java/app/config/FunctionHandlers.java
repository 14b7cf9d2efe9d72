/*
 * Holds the parser's function handlers and, on construction, points the parser's functionHandler
 * at a composite that calls them all.
 */
package app.config;

import image.png.util.ElementList;

final class FunctionHandlers extends ElementList<app.config.ExpressionParser.FunctionHandler>
{
	private ExpressionParser parser;

	FunctionHandlers(ExpressionParser parser)
	{
		super();
		this.parser           = parser;
		parser.functionHandler = new CompositeFunctionHandler(this);
	}
}

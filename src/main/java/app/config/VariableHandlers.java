/*
 * Holds the parser's variable handlers and, on construction, sets the parser's variableHandler to
 * a ChildVisitor built over this list.
 */
package app.config;

import image.png.util.ElementList;

final class VariableHandlers extends ElementList<app.config.ExpressionParser.VariableHandler>
{
	private ExpressionParser parser;

	VariableHandlers(ExpressionParser parser)
	{
		super();
		this.parser            = parser;
		parser.variableHandler = new ChildVisitor(this);
	}
}

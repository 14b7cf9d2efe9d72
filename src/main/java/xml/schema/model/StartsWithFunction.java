/*
 * XPath starts-with node built from a ChainNode argument list; evaluate converts both argument
 * expressions to strings with the same context and passes them to StringHelper.startsWithOrdinal.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class StartsWithFunction extends AbstractNode
	{
		private Expression first;
		private Expression second;

		public StartsWithFunction(ChainNode c)
		{
			// Exactly two linked arguments are required: a null chain, one argument, or three or
			// more all raise XPathSyntaxException.
			if (c == null || c.getNext() == null || c.getNext().getNext() != null)
			{
				throw new XPathSyntaxException("starts-with takes 2 args");
			}
			first = c.getExpr();
			second = c.getNext().getExpr();
		}
		@Override
		public final Object evaluate(EvaluationContext ctx)
		{
			return StringHelper.startsWithOrdinal(
				first.evaluateString(ctx), second.evaluateString(ctx));
		}
		@Override
		public final int getReturnType()
		{
			return 2;
		}
		@Override
		final boolean isPeer()
		{
			return first.isPeer() && second.isPeer();
		}
		@Override
		public final String toString()
		{
			return StringHelper.concatStrings("starts-with(", first.toString(), ",", second.toString(), ")");
		}
	}

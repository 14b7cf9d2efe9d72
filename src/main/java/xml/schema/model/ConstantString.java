/*
 * String literal expression: every evaluation and the static value return the constructor's string
 * unchanged, and toString wraps it in single quotes.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class ConstantString extends Expression
	{
		private String value;

		public ConstantString(String constant)
		{
			value = constant;
		}
		@Override
		public final Object evaluate(EvaluationContext ctx)
		{
			return value;
		}
		@Override
		public final int getReturnType()
		{
			return 1;
		}
		@Override
		public final String getStaticValueAsString()
		{
			return value;
		}
		@Override
		final boolean isPeer()
		{
			// It depends on no context, so it always reports peer status and a static value.
			return true;
		}
		@Override
		public final String evaluateString(EvaluationContext ctx)
		{
			return value;
		}

		@Override
		public final boolean hasStaticValue()
		{
			return true;
		}
		@Override
		public final String toString()
		{
			return StringHelper.concatStrings("'", value, "'");
		}
	}

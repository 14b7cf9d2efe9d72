/*
 * Id test stored as an attribute check on key "id" and printed in CSS shorthand as "#" plus the
 * value, e.g. "#main".
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * An evaluator for an id.
 */
final class IdEvaluator extends AttributeEvaluator
{
	public IdEvaluator(String namespace, String value)
	{
		super(namespace, "id", value);
	}
	
	@Override
	public final String toCssString()
	{
		return StringUtils2.concatStrings("#", this.getValue());
	}
}

/*
 * Class test stored as an attribute check on key "class" and printed as "." plus the value.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * An evaluator for the ".classname" syntax.
 */
final class ClassEvaluator extends AttributeEvaluator
{
	private boolean noSpace;

	public ClassEvaluator(String namespace, String value)
	{
		super(namespace, "class", value);
		// noSpace is true when the value holds no space, e.g. "note" but not "a b".
		this.noSpace = StringUtils2.indexOfOrdinal(
			this.getValue(), " ") == -1;
	}
	
	@Override
	public final String toCssString()
	{
		return StringUtils2.concatStrings(".", this.getValue());
	}
}

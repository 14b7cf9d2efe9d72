/*
 * Attribute test for substring matching, "[attr*=value]". It reuses the base fields and only
 * changes how the CSS text is written.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * A pattern attribute evaluator for the pattern "[attr*=value]"
 */
final class AttributeContainsEvaluator extends AttributeEvaluator
{
	/**
	 * Initializes a new instance of the <see cref="AttributeContainsEvaluator" /> class with a qualified name and a value.
	 * @param namespace the namespace
	 * @param qualifiedName the attribute qualified name.
	 * @param value the attribute value.
	 */
	public AttributeContainsEvaluator(String namespace, String qualifiedName,
		String value)
	{
		super(namespace, qualifiedName, value);
	}
	
	/**
	 * Returns a CSS string representing this instance.
	 * @return a string describing this instance in CSS syntax
	 */
	@Override
	public final String toCssString()
	{
		// Always prints the value part, e.g. key "title" with value "foo" gives [title*="foo"]; a
		// null value is not treated specially here.
		return StringUtils2.concatObjects('[', this.getKey(), "*=\"",
			this.getValue(), "\"]");
	}
}

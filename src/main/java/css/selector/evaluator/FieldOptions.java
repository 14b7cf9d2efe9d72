/*
 * An attribute selector whose value must be a suffix: [key$=value].
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class FieldOptions extends AttributeEvaluator
{
	public FieldOptions(String namespace, String key, String value)
	{
		super(namespace, key, value);
	}

	@Override
	public final String toCssString()
	{
		return StringUtils2.concatObjects('[', this.getKey(), "$=\"", this.getValue(), "\"]");
	}
}

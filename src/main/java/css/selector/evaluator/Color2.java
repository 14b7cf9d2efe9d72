/*
 * An attribute selector whose value must be one word of a space-separated list: [key~=value].
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class Color2 extends AttributeEvaluator
{
	public Color2(String namespace, String key, String value)
	{
		super(namespace, key, value);
	}

	@Override
	public final String toCssString()
	{
		return StringUtils2.concatObjects('[', this.getKey(), "~=\"", this.getValue(), "\"]");
	}
}

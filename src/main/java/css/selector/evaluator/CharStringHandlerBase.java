/*
 * An attribute selector whose value must be the value or the value followed by a hyphen: [key|=value].
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class CharStringHandlerBase extends AttributeEvaluator
{
	public CharStringHandlerBase(String namespace, String key, String value)
	{
		super(namespace, key, value);
	}

	@Override
	public final String toCssString()
	{
		return StringUtils2.concatObjects('[', this.getKey(), "|=\"", this.getValue(), "\"]");
	}
}

/*
 * An attribute selector whose value must be exact match: [key=value].
 */
package css.selector.evaluator;

final class NameMap extends AttributeEvaluator
{
	public NameMap(String namespace, String key, String value)
	{
		super(namespace, key, value);
	}
}

/*
 * Tests "[attr]" by always passing a null value, so the inherited CSS text is just "[key]".
 */
package css.selector.evaluator;

/**
 * An attribute evaluator for the pattern "[attr]"
 */
final class AttributePresenceEvaluator extends AttributeEvaluator
{
	public AttributePresenceEvaluator(String namespace, String qualifiedName)
	{
		super(namespace, qualifiedName, null);
	}
}

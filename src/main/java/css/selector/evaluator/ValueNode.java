/*
 * The :out-of-range pseudo-class.
 */
package css.selector.evaluator;

/**
 * A JavaType with no state of its own, built with the name "out-of-range".
 */
final class ValueNode extends JavaType
{
	public ValueNode()
	{
		super("out-of-range");
	}
}

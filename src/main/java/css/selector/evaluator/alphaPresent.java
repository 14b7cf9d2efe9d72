/*
 * The :disabled pseudo-class.
 */
package css.selector.evaluator;

/**
 * A JavaType with no state of its own, built with the name "disabled".
 */
final class alphaPresent extends JavaType
{
	public alphaPresent()
	{
		super("disabled");
	}
}
